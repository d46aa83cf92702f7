/*
 * Offers three share targets and reports the one tapped to the caller as an int code 0, 1 or 2,
 * then closes; the cancel button closes it without calling back.
 */
package com.brameria.hanergy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brameria.hanergy.R;
import com.brameria.hanergy.callback.IntCallBack_1;

public class ShareDialog extends Dialog implements android.view.View.OnClickListener {

    private IntCallBack_1 callBack;

    private Activity context;
    private View view;
    private LinearLayout layout_qq, layout_wechat, layout_wechatmoments;
    private Button bt_cancel;

    public ShareDialog(Context context, IntCallBack_1 callBack) {
        super(context, R.style.dialog_style);
        // The cast requires an Activity; any other Context fails here with a ClassCastException.
        this.context = (Activity) context;
        this.callBack = callBack;
        view = View.inflate(context, R.layout.dialog_share, null);
        init();
    }

    public void init() {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Neither the back key nor a tap outside closes the dialog, so it ends only through one of
        // the four buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Dialog.findViewById searches the content view, so these lookups work only after
        // setContentView above.
        layout_qq = (LinearLayout) findViewById(R.id.layout_qq);
        layout_wechat = (LinearLayout) findViewById(R.id.layout_wechat);
        layout_wechatmoments = (LinearLayout) findViewById(R.id.layout_wechatmoments);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);

        layout_qq.setOnClickListener(this);
        layout_wechatmoments.setOnClickListener(this);
        layout_wechat.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:// 点击取消
                dismiss();
                break;
            case R.id.layout_qq:// qq
                // The caller can tell the targets apart only by these codes, and it is called
                // before the dialog is dismissed.
                callBack.onCommit(0);
                dismiss();
                break;
            case R.id.layout_wechat:// 微信
                callBack.onCommit(1);
                dismiss();
                break;
            case R.id.layout_wechatmoments:// 微信朋友圈
                callBack.onCommit(2);
                dismiss();
                break;
        }
    }
}
