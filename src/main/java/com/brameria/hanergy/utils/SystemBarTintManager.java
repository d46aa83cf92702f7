package com.brameria.hanergy.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the translucent status bar (API 19 and later) with a view of the bar's height laid over
 * the top of the window, and keeps the window's content below it: a translucent bar lets the
 * content start at the top of the window.
 */
public class SystemBarTintManager {

	private final View mStatusBarTintView;
	private final View mContentView;

	public SystemBarTintManager(Activity activity) {
		mContentView = activity.findViewById(android.R.id.content);
		Resources res = activity.getResources();
		// Asks the platform for its status bar height; without that resource the tint view is 0 px
		// tall.
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		mStatusBarTintView = new View(activity);
		mStatusBarTintView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(mStatusBarTintView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						id > 0 ? res.getDimensionPixelSize(id) : 0, Gravity.TOP));
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		// Below API 19 the bar is not translucent, so the tint stays hidden.
		boolean shown = enabled && Build.VERSION.SDK_INT >= 19;
		mStatusBarTintView.setVisibility(shown ? View.VISIBLE : View.GONE);
		// Replaces all four paddings: top gets the bar's height, the rest become 0.
		mContentView.setPadding(0, shown ? mStatusBarTintView.getLayoutParams().height : 0, 0, 0);
	}

	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
