/*
 * Shows a drop-down menu with two rows, share and statistics, and reports the picked row to
 * StringCallBack_1 as a code string. The constructor inflates the layout, then settings configures
 * the window and initView wires the rows. showPopupWindow toggles the popup against an anchor
 * view.
 */
package com.brameria.hanergy.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brameria.hanergy.R;
import com.brameria.hanergy.callback.StringCallBack_1;

public class MonitorMenuPopwin extends PopupWindow implements View.OnClickListener {
	private Activity context;
	private StringCallBack_1 callBack;

	private View conentView;

	public MonitorMenuPopwin(Activity context, StringCallBack_1 callBack) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popwin_monitor_menu, null);
		this.context = context;
		this.callBack = callBack;
		settings();
		initView();
	}

	public void settings() {
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Focusable plus outside-touchable lets taps outside the popup close it, which relies on
		// the background drawable set below.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	/**
	 * Acts as a toggle: a call while the popup is showing dismisses it instead of showing it
	 * again. When shown, it opens below parent, shifted 60 pixels to the right.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, 60, 0);
		} else {
			this.dismiss();
		}
	}

	public void initView() {
		LinearLayout layout_share = (LinearLayout) conentView.findViewById(R.id.layout_share);
		LinearLayout layout_statistics = (LinearLayout) conentView.findViewById(R.id.layout_statistics);
		layout_share.setOnClickListener(this);
		layout_statistics.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_share:
			// Share reports "1" and statistics reports "0". Both dismiss after calling back, and
			// callBack must be non-null.
			callBack.onCommit("1");
			dismiss();
			break;
		case R.id.layout_statistics:
			callBack.onCommit("0");
			dismiss();
			break;
		}
	}
}
