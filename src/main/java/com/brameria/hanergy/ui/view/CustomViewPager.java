/*
 * A ViewPager that lets touches in a lower screen band pass through to its children and wraps
 * around at both ends on a horizontal swipe. Once setCurrentView has stored a rect, each
 * interception check rebuilds it as a full-width band covering the bottom two fifths of the stored
 * screen size. Presses inside that band are never intercepted. onTouchEvent measures each gesture
 * from its first move to its release. Past 40 pixels it jumps from the last page to the first, or
 * from the first to the last.
 */
package com.brameria.hanergy.ui.view;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;

public class CustomViewPager extends ViewPager {
	private float startX;
	private float endX;
	// 是否已在移动中记录起点
	private boolean moveStarted;
	private View currentView;
	private float downX;
	private float downY;

	private RectF rect;
	private Context context;

	public CustomViewPager(Context context) {
		super(context);
		this.context = context;
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent xevent) {

		Log.d("touch", "1111111111111");

		// Until setCurrentView sets rect, interception behaves exactly as in a plain ViewPager.
		if (rect == null) {
			return super.onInterceptTouchEvent(xevent);
		} else {
			int width = SharedPrefUtils.readInt("ScreenWidth");
			int height = SharedPrefUtils.readInt("ScreenHeight");

			rect.left = 0;
			// Integer division runs first: a height of 1920 gives 1920 / 5 = 384, then 384 * 3 =
			// 1152, so the band spans y 1152 to 1920.
			rect.top = height / 5 * 3;
			rect.right = width;
			rect.bottom = height;

			Log.d("touch", "22222222222222222222");
			float rawX = xevent.getRawX();
			float rawY = xevent.getRawY();
			// Raw coordinates are screen-based, so they match the screen-sized band; getX and getY
			// would be relative to this view.
			boolean isInViewRect = rect.contains(rawX, rawY);
			Log.d("touch", rect.left + ":" + rect.top + ":" + rect.right + ":"
					+ rect.bottom);
			Log.d("touch", "isInViewRect===========" + isInViewRect);
			if (isInViewRect) {
				Log.d("touch", "33333333333333333333");
				return false;
			} else {
				return super.onInterceptTouchEvent(xevent);
			}
		}

	}

	public boolean setCurrentView(View root) {
		boolean isOK = true;
		// Only the first call stores a view and computes rect; later calls change nothing and
		// return true.
		if (currentView == null) {
			currentView = root;
			rect = calcViewScreenLocation(currentView);
			isOK = rect.top > 0 && rect.right > 0 && rect.bottom > 0;
		}
		return isOK;

	}

	/**
	 * 计算指定的 View 在屏幕中的坐标。
	 * 
	 */
	public static RectF calcViewScreenLocation(View view) {
		int[] location = new int[2];
		// 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
		view.getLocationOnScreen(location);
		// Left is pinned to 0 while right is the view's x plus its width. A view at (100, 300)
		// sized 200 by 50 gives (0, 300, 300, 350).
		return new RectF(0, location[1], location[0] + view.getWidth(),
				location[1] + view.getHeight());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {// 左右滑屏
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			LogUtils.i("按下");
			startX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The startX taken on ACTION_DOWN is replaced by the first move's position, so the
			// swipe distance counts from where movement began.
			if (!moveStarted) {
				startX = event.getX();
				moveStarted = true;
			}
			LogUtils.i("移动");
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			LogUtils.i("抬起");
			endX = event.getX();
			// Every release ends the gesture, so the next one takes its start point again.
			moveStarted = false;
			// Example: start 500 and release 420 give -80, a right-to-left swipe. Only on the last
			// page does this jump to page 0 and consume the event; otherwise normal paging handles
			// it. An adapter must be set before any release.
			if (endX - startX < -40) {
				LogUtils.i("从右到左");
				if (getCurrentItem() == getAdapter().getCount() - 1) {
					LogUtils.i("切换到第一页");
					moveStarted = false;
					setCurrentItem(0);
					return true;
				}
			} else if (endX - startX > 40) {
				LogUtils.i("从左到右");
				if (getCurrentItem() == 0) {
					LogUtils.i("切换到最后一页");
					moveStarted = false;
					setCurrentItem(getAdapter().getCount() - 1);
					return true;
				}
			}
		}
		return super.onTouchEvent(event);
	}
	
	
}
