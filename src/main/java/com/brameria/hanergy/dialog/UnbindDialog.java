/*
 * Asks the user to pick a reason from a list before unbinding and passes the chosen reason id to
 * the caller. The adapter reports each pick through an inner callback that stores the id in
 * reasonId. Confirm checks that field and only calls back and closes once a reason has been
 * picked, while cancel closes without calling back.
 */
package com.brameria.hanergy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.UnbindReasonBean;
import com.brameria.hanergy.callback.StringCallBack_1;
import com.brameria.hanergy.ui.adapter.UnbindReasonAdapter;
import com.brameria.hanergy.utils.DensityUtils;
import com.brameria.hanergy.utils.ToastUtils;

import java.util.List;

public class UnbindDialog extends Dialog implements android.view.View.OnClickListener {

    private ListView lv_reason;
    private TextView tv_cancel, tv_confirm;

    /**
     * Id of the last reason picked in the list; null until the adapter reports one.
     */
    private String reasonId;
    private Context context;
    private View view;
    private List<UnbindReasonBean> list;
    private UnbindReasonAdapter adapter;

    private StringCallBack_1 callBack;

    public UnbindDialog(Context context, List<UnbindReasonBean> list, StringCallBack_1 callBack) {
        super(context, R.style.dialog_style);
        this.context = context;
        this.callBack = callBack;
        this.list = list;
        view = View.inflate(context, R.layout.dialog_unbind, null);
        init();
    }

    private void init() {
        // The width is fixed at 280 dp converted to pixels rather than the full screen width.
        setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The dialog cannot be cancelled, so it closes only through tv_cancel or a confirmed
        // reason.
        setCancelable(false);

        lv_reason = (ListView) findViewById(R.id.lv_reason);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // Each pick overwrites reasonId, so confirming sends the most recent choice.
        adapter = new UnbindReasonAdapter(context, list, new StringCallBack_1() {

            @Override
            public void onCommit(String id) {
                reasonId = id;
            }
        });

        lv_reason.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // isEmpty treats null and "" alike, so confirming before any pick only shows the
                // toast.
                if (TextUtils.isEmpty(reasonId)) {
                    // keep the dialog open so a reason can still be chosen
                    ToastUtils.showShort("请先选择解绑原因");
                } else {
                    callBack.onCommit(reasonId);
                    dismiss();
                }
                break;
        }
    }
}
