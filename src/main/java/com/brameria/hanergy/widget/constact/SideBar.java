/*
 * Splits its height into 27 equal bands, one letter each, and maps each touch's y to a band that
 * drives the highlight, the listener and the pop-up text.
 */
package com.brameria.hanergy.widget.constact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical A-Z and "#" index. While touched it reports the letter under the finger and shows it
 * in the given TextView, which it hides again on release.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView mTextDialog;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index into LETTERS of the highlighted band; -1 while nothing is touched.
	 */
	private int choose = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		mTextDialog = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Bands are height / 27: at 540 px each is 20 px, and letter i's baseline sits the descent
		// above its band's bottom, 20 * (i + 1).
		float singleHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#214162"));
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - paint.descent(), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// y = 105 of 540 px gives 5.25, so band 5, "F"; y up to one band above the top truncates
		// to 0, "A", and y past the bottom gives 27 or more, which is ignored.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(LETTERS[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
