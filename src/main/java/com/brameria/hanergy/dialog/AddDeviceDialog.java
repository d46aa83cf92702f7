/*
 * Shows a three-button sheet for adding a device and reports the choice through a
 * StringCallBack_1. Manual entry sends "1", scanning sends "2" and cancel sends "3", and each of
 * these clicks then dismisses the dialog. The callback must be set with setOnCallBack before a
 * click for that click to be reported; otherwise the dialog just closes.
 */
package com.brameria.hanergy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.callback.StringCallBack_1;

public class AddDeviceDialog extends Dialog implements android.view.View.OnClickListener{
	
	private TextView bt_edit,bt_scan,bt_cancel;
	
	private View view;
	
	private Context context;
	
	private StringCallBack_1 callBack;
	
	public AddDeviceDialog(Activity context) {
		super(context, R.style.dialog_style);
		view = View.inflate(context, R.layout.dialog_add_device, null);
		this.context = context;
		init();
	}

	private void init() {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// setCanceledOnTouchOutside(true) also turns cancelability back on, so the back key and
		// outside touches can close the dialog too, without any callback.
		setCancelable(false);
		setCanceledOnTouchOutside(true);
		
		bt_edit = (TextView) findViewById(R.id.bt_edit);
		bt_scan = (TextView) findViewById(R.id.bt_scan);
		bt_cancel = (TextView) findViewById(R.id.bt_cancel);
		
		bt_edit.setOnClickListener(this);
		bt_scan.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_edit:
			/**
			 * 手动添加
			 */
			if(callBack != null){
				callBack.onCommit("1");
			}
			dismiss();
			break;
		case R.id.bt_scan:
			/**
			 * 扫描添加
			 */
			if(callBack != null){
				callBack.onCommit("2");
			}
			dismiss();
			break;
		case R.id.bt_cancel:
			/**
			 * 取消
			 */
			if(callBack != null){
				callBack.onCommit("3");
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * May be called any time before a click; the last callback set wins.
	 */
	public void setOnCallBack(StringCallBack_1 callBack){
		this.callBack = callBack;
	}

}
