package com.brameria.hanergy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text badge. Nothing creates one yet: the menu draws its unread count with a plain TextView.
 */
public class BadgeView extends TextView {

	/**
	 * Only the constructor that layout inflation uses is defined.
	 */
	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
