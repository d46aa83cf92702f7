/*
 * Shows a screen-wide date picker anchored to the bottom and hands the chosen date back as
 * zero-padded year, month and day strings. Each constructor inflates the layout, runs init to bind
 * the views and limit the picker's range, and then runs showStyle to size and place the window.
 * showStyle reads the Activity stored in context, so context is set before it runs.
 */
package com.brameria.hanergy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.callback.StringCallBack_3;
import com.brameria.hanergy.utils.DateUtils;

public class DateSelectorDialog extends Dialog implements android.view.View.OnClickListener {

	private View view;
	private Activity context;

	private TextView tv_confirm, tv_cancel, tv_content;
	private StringCallBack_3 callback;
	private DatePicker datePicker;
	private String maxDate;

	public DateSelectorDialog(Activity context, StringCallBack_3 callback) {
		super(context, R.style.dialog_style);
		view = View.inflate(context, R.layout.dialog_select_date, null);
		this.context = context;
		this.callback = callback;
		this.maxDate = maxDate;
		init();
		showStyle();
	}

	public DateSelectorDialog(Activity context, String maxDate, StringCallBack_3 callback) {
		super(context, R.style.dialog_style);
		view = View.inflate(context, R.layout.dialog_select_date, null);
		this.context = context;
		this.callback = callback;
		this.maxDate = maxDate;
		init();
		showStyle();
	}

	public void init() {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(false);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		datePicker.setMinDate(DateUtils.formatToLong("2013-01-01"));
		// The earliest pickable date is fixed at 2013-01-01. The latest is maxDate when it is
		// given; a null or empty maxDate falls back to today's date formatted as yyyy-MM-dd.
		if (TextUtils.isEmpty(maxDate)) {
			datePicker.setMaxDate(DateUtils.formatToLong(DateUtils.currentDateByFormat("yyyy-MM-dd")));
		} else {
			datePicker.setMaxDate(DateUtils.formatToLong(maxDate));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			int year = datePicker.getYear();
			int month = datePicker.getMonth();
			// DatePicker months count from 0, so adding 1 turns March's 2 into 3.
			month++;
			int day = datePicker.getDayOfMonth();
			String month2;
			String day2;
			// Month and day are padded to two digits: month 3 and day 5 become "03" and "05",
			// while 12 and 25 stay as they are.
			if (month < 10) {
				month2 = "0" + String.valueOf(month);
			} else {
				month2 = String.valueOf(month);
			}
			if (day < 10) {
				day2 = "0" + String.valueOf(day);
			} else {
				day2 = String.valueOf(day);
			}
			// callback is called without a null check, so it must be set for confirm to work.
			callback.onCommit(String.valueOf(year), month2, day2);
			dismiss();
			break;
		case R.id.tv_cancel:
			dismiss();
			break;
		}
	}

	/** 根据屏幕宽度设置对话框的宽度，并显示在底部 */
	public void showStyle() {
		WindowManager manager = context.getWindowManager();
		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		// The width is the display width in pixels, so the dialog fills the screen horizontally.
		wl.width = display.getWidth();
		getWindow().setAttributes(wl);
		Window window = this.getWindow();
		// Gravity.BOTTOM pins the dialog to the bottom edge.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_style);
	}
}
