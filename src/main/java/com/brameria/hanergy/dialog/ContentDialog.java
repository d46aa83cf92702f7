/*
 * Shows a fixed-width confirmation dialog with a message and confirm and cancel buttons, and
 * reports only the confirm choice through MyCallBack. Both constructors inflate the layout and run
 * init, which binds the views and sets the message; the longer constructor then relabels the
 * buttons.
 */
package com.brameria.hanergy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.callback.MyCallBack;
import com.brameria.hanergy.utils.DensityUtils;

public class ContentDialog extends Dialog implements android.view.View.OnClickListener {

	private View view;
	private Context context;

	private TextView tv_content, tv_confirm, tv_cancel;

	private String content;
	private MyCallBack callBack;

	public ContentDialog(Context context, String content, MyCallBack callBack) {
		super(context, R.style.dialog_style);
		this.context = context;
		this.content = content;
		this.callBack = callBack;
		view = View.inflate(context, R.layout.dialog_content, null);
		init();
	}

	/**
	 * Relabeling has to come after init, because tv_confirm and tv_cancel stay null until init
	 * looks them up.
	 */
	public ContentDialog(Context context, String content, String sure, String cancle, MyCallBack callBack) {
		super(context, R.style.dialog_style);
		this.content = content;
		this.callBack = callBack;
		view = View.inflate(context, R.layout.dialog_content, null);
		init();
		tv_confirm.setText(sure);
		tv_cancel.setText(cancle);
	}

	private void init() {
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280), ViewGroup.LayoutParams.WRAP_CONTENT));
		// Back presses do not close it, so one of the two buttons must be used.
		setCancelable(false);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		tv_content.setText(content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			// Confirm runs the callback first and then dismisses; a null callBack just closes the
			// dialog.
			if (callBack != null) {
				callBack.onCommit();
			}
			dismiss();
			break;
		// Cancel closes without calling back.
		case R.id.tv_cancel:
			dismiss();
			break;
		}
	}
}
