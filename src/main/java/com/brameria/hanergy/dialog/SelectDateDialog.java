package com.brameria.hanergy.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.DatePicker;

import com.brameria.hanergy.R;
import com.brameria.hanergy.callback.StringCallBack_3;
import com.brameria.hanergy.utils.DateUtils;

/**
 * Picker of a station's grid-connection date: DateSelectorDialog (2013-01-01 up to today) opened on
 * the given "yyyy-MM-dd" date, or on today when it is empty, answering "yyyy-MM-dd".
 */
public class SelectDateDialog extends DateSelectorDialog {

	public SelectDateDialog(Activity context, String date, final OnCallBack callBack) {
		super(context, new StringCallBack_3() {
			@Override
			public void onCommit(String year, String month, String day) {
				callBack.onCommit(year + "-" + month + "-" + day);
			}
		});
		// The picker counts months from 0, so the month part is lowered by one. A date not in
		// "yyyy-MM-dd" form throws here instead of opening the picker.
		String[] ymd = (TextUtils.isEmpty(date) ? DateUtils.currentDateByFormat("yyyy-MM-dd") : date).split("-");
		((DatePicker) findViewById(R.id.datePicker)).updateDate(Integer.parseInt(ymd[0]),
				Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
	}

	public interface OnCallBack {
		void onCommit(String date);
	}
}
