/*
 * Shows a small dismissible dialog with a single delete action that reports through MyCallBack
 * when tapped.
 */
package com.brameria.hanergy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.callback.MyCallBack;
import com.brameria.hanergy.utils.DensityUtils;

public class DelMsgDialog extends Dialog implements android.view.View.OnClickListener {

	private View view;
	private Context context;

	private TextView tv_del;
	private MyCallBack callBack;

	public DelMsgDialog(Activity context, MyCallBack callBack) {
		super(context, R.style.dialog_style);
		view = View.inflate(context, R.layout.dialog_delmsg, null);
		this.context = context;
		this.callBack = callBack;
		init();
	}

	private void init() {
		// Width is fixed at 280dp, converted by DensityUtils.dip2px; height follows the content.
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280), ViewGroup.LayoutParams.WRAP_CONTENT));
		// Unlike ContentDialog, back presses and taps outside close it, and those paths never call
		// callBack.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		tv_del = (TextView) findViewById(R.id.tv_del);
		tv_del.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_del:
			// A tap on tv_del runs the callback when one is present and then dismisses.
			if (callBack != null) {
				callBack.onCommit();
			}
			dismiss();
			break;
		}
	}
}
