/*
 * Shows a full-width tip dialog that closes only through its finish button and then notifies
 * MyCallBack. The two-argument constructor keeps the layout's own text, while the three-argument
 * one replaces it with the given content.
 */
package com.brameria.hanergy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.callback.MyCallBack;

public class DeviceTipDialog extends Dialog implements android.view.View.OnClickListener {

	private View view;
	private Context context;

	private TextView tv_content;
	private TextView bt_finish;
	private MyCallBack callBack;
	private String content;

	public DeviceTipDialog(Activity context, MyCallBack callBack) {
		super(context, R.style.dialog_style);
		view = View.inflate(context, R.layout.dialog_device_tips, null);
		this.callBack = callBack;
		this.context = context;
		init();
	}

	public DeviceTipDialog(Activity context, String content, MyCallBack callBack) {
		super(context, R.style.dialog_style);
		view = View.inflate(context, R.layout.dialog_device_tips, null);
		this.callBack = callBack;
		this.context = context;
		this.content = content;
		init();
	}

	private void init() {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Back presses and outside taps are both disabled, so bt_finish is the only way out.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		tv_content = (TextView) findViewById(R.id.tv_content);
		bt_finish = (TextView) findViewById(R.id.bt_finish);
		bt_finish.setOnClickListener(this);
		// Null or empty content leaves tv_content as the layout defines it.
		if (!TextUtils.isEmpty(content)) {
			tv_content.setText(content);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_finish:
			// Dismiss is requested before the callback runs, the reverse of the order in
			// ContentDialog.
			dismiss();
			if (callBack != null) {
				callBack.onCommit();
			}
			break;
		}
	}
}
