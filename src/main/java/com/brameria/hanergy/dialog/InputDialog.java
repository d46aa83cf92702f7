/*
 * Builds and wires everything in the constructor: it inflates the input layout at 280dp, sets the
 * title, optionally installs a length filter and routes both buttons to the one onClick, which
 * checks the view id to decide whether to report the text before closing.
 */
package com.brameria.hanergy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.callback.StringCallBack_1;
import com.brameria.hanergy.utils.DensityUtils;

/**
 * A titled text field, 280dp wide. Confirm hands the trimmed text to the callback; cancel only
 * closes. A maxLength caps the input; without it there is no cap.
 */
public class InputDialog extends Dialog implements View.OnClickListener {

	private EditText et_content;
	private StringCallBack_1 callBack;

	public InputDialog(Activity context, String title, StringCallBack_1 callBack) {
		this(context, title, 0, callBack);
	}

	public InputDialog(Activity context, String title, int maxLength, StringCallBack_1 callBack) {
		super(context, R.style.dialog_style);
		this.callBack = callBack;
		setContentView(View.inflate(context, R.layout.dialog_input, null),
				new ViewGroup.LayoutParams(DensityUtils.dip2px(280), ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) findViewById(R.id.tv_title)).setText(title);
		et_content = (EditText) findViewById(R.id.et_content);
		// A zero or negative limit leaves the field's filters as the layout set them; a positive
		// one replaces them through setFilters with a single LengthFilter.
		if (maxLength > 0) {
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		findViewById(R.id.tv_confirm).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_confirm) {
			// The text is trimmed, so input of only spaces reaches the callback as an empty
			// string, and an empty field is reported the same way.
			callBack.onCommit(et_content.getText().toString().trim());
		}
		// Both buttons end here, so the dialog closes after the callback returns, whichever was
		// tapped.
		dismiss();
	}
}
