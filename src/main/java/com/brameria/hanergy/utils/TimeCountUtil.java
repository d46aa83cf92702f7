package com.brameria.hanergy.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button: shows the seconds left and keeps it unclickable until the end, then
 * puts back the button's text.
 */
public class TimeCountUtil extends CountDownTimer {

	private Button button;
	private CharSequence text;

	public TimeCountUtil(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		// Kept so onFinish can put the original label back.
		text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setClickable(false);
		// Whole seconds, rounded down: 59,800 ms left shows "59秒".
		button.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		button.setText(text);
		button.setClickable(true);
	}
}
