/*
 * Shows a fixed 120dp by 120dp loading view in the shared dialog style, with no buttons and with
 * Dialog's default cancel behavior.
 */
package com.brameria.hanergy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.brameria.hanergy.R;
import com.brameria.hanergy.utils.DensityUtils;

public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context, R.style.dialog_style);
		View view = View.inflate(context, R.layout.dialog_loading, null);
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(120), DensityUtils.dip2px(120)));
	}
}
