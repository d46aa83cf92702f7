/*
 * Tracks the finger's raw y on each move and feeds the scaled change into the layout heights of
 * the header and footer text views; on release those heights decide whether a refresh or load-more
 * starts, while refreshing and loading keep either from starting twice until stop().
 */
package com.brameria.hanergy.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down-to-refresh and load-more. It always adds one header row (the pull-down
 * area), so adapter position p is list position p + 1, and one footer row, which is hidden while
 * load-more is off. Pulling the header down past one row's height, then releasing, calls
 * onRefresh; tapping the footer, or pulling it up past one row's height, calls onLoadMore. stop()
 * ends both.
 */
public class XListView extends ListView {

	/**
	 * Finger travel is divided by 1.8, so a 90 px drag changes a row's height by 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;
	private final int rowHeight;
	private final TextView headerText;
	private final TextView footerText;
	private boolean pullRefresh = true;
	private boolean pullLoad = true;
	private boolean refreshing;
	private boolean loading;
	private IXListViewListener listener;
	private float lastY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowHeight = (int) (50 * getResources().getDisplayMetrics().density);
		headerText = addRow(true, "下拉刷新");
		footerText = addRow(false, "查看更多");
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	private TextView addRow(boolean header, String text) {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER);
		textView.setText(text);
		LinearLayout row = new LinearLayout(getContext());
		// The header text starts at height 0, hidden; the footer text at one full row.
		row.addView(textView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, header ? 0 : rowHeight));
		if (header) {
			addHeaderView(row, null, false);
		} else {
			addFooterView(row, null, false);
		}
		return textView;
	}

	private static int getRowHeight(View view) {
		return view.getLayoutParams().height;
	}

	private static void setRowHeight(View view, int height) {
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Ends a refresh and a load-more. */
	public void stop() {
		refreshing = false;
		loading = false;
		setRowHeight(headerText, 0);
		footerText.setText("查看更多");
	}

	private void startLoadMore() {
		// Taps and releases both come here, and the flag keeps a second onLoadMore from going out
		// before stop().
		if (!loading) {
			loading = true;
			footerText.setText("正在加载...");
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = (int) ((ev.getRawY() - lastY) / PULL_RATIO);
			lastY = ev.getRawY();
			// The header changes only with the list at its top and no refresh running, and from
			// height 0 it can only begin on a downward move.
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0
					&& (getRowHeight(headerText) > 0 || deltaY > 0)) {
				setRowHeight(headerText, Math.max(0, getRowHeight(headerText) + deltaY));
				headerText.setText(getRowHeight(headerText) > rowHeight ? "松开刷新" : "下拉刷新");
				setSelection(0);
			} else if (pullLoad && !loading && getLastVisiblePosition() == getCount() - 1
					&& (getRowHeight(footerText) > rowHeight || deltaY < 0)) {
				// getCount counts the header and footer rows, so the footer must be the last
				// visible row; it grows with upward moves and never drops below one row.
				setRowHeight(footerText, Math.max(rowHeight, getRowHeight(footerText) - deltaY));
				footerText.setText(getRowHeight(footerText) > 2 * rowHeight ? "松开载入更多" : "查看更多");
			}
			break;
		default:
			// Runs for every action but down and move. With a 100 px row, a header pulled to 130
			// px starts a refresh and snaps to 100; at 90 px it collapses unless a refresh is
			// showing.
			if (getRowHeight(headerText) > rowHeight) {
				refreshing = true;
				setRowHeight(headerText, rowHeight);
				headerText.setText("正在刷新...");
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setRowHeight(headerText, 0);
			}
			if (getRowHeight(footerText) > rowHeight) {
				// Read before the reset: load-more starts only when the footer was pulled past two
				// rows, one extra row's pull.
				boolean load = getRowHeight(footerText) > 2 * rowHeight;
				setRowHeight(footerText, rowHeight);
				if (load) {
					startLoadMore();
				}
			}
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
