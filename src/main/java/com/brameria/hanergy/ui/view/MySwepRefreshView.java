/*
 * The added method passes its four color resource ids unchanged to setColorScheme, so callers
 * written against the newer name work with this layout.
 */
package com.brameria.hanergy.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout with setColorSchemeResources, which support-v4 19.1 names setColorScheme.
 */
public class MySwepRefreshView extends SwipeRefreshLayout {

	public MySwepRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColorSchemeResources(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		setColorScheme(colorRes1, colorRes2, colorRes3, colorRes4);
	}
}
