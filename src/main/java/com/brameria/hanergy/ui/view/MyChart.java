package com.brameria.hanergy.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brameria.hanergy.bean.ClockHistory;
import com.brameria.hanergy.utils.DensityUtils;
import com.github.mikephil.charting.charts.CombinedChart;

import java.util.List;

/**
 * Bar chart of a ClockHistory list: one bar of elec per entry, scaled to the largest, labelled by
 * the hour, day, month or year that sort (1..4) names. Entries flagged isAdd keep an empty slot.
 * A tap on a bar shows DataPop next to it (the chart's parent must be a RelativeLayout, where the
 * pop is added), a tap elsewhere hides it; a double tap reports the bar to the listener.
 */
public class MyChart extends CombinedChart {

	private int sort;
	private List<ClockHistory> data;
	private String workTime, reduceSum, showDate;
	private int selected = -1;

	private DataPop dataPop;
	private OnDoubleClickListener listener;
	private GestureDetector detector;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int labelHeight = DensityUtils.dip2px(20);

	public MyChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		dataPop = new DataPop(context);
		dataPop.dismiss();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(DensityUtils.sp2px(10));
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector receive the taps that follow.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A single tap is confirmed only once a double tap is ruled out, so a double tap
				// never toggles the pop.
				showPop(indexAt(e.getX()));
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				int index = indexAt(e.getX());
				if (index != -1 && listener != null) {
					listener.onDoubleClick(index, data.get(index));
				}
				return true;
			}
		});
	}

	/**
	 * flag is true on the statistics pages and false on the home card; both draw the same.
	 */
	public void setData(int sort, List<ClockHistory> data, String workTime, String reduceSum,
			String showDate, boolean flag) {
		this.sort = sort;
		this.data = data;
		this.workTime = workTime;
		this.reduceSum = reduceSum;
		this.showDate = showDate;
		// A new data set clears the selection, since the old index may not exist in it.
		selected = -1;
		dataPop.dismiss();
		invalidate();
	}

	public void setPopSizeBig(boolean isLarge) {
		dataPop.setPopSizeBig(isLarge);
	}

	/**
	 * The chart draws straight onto the canvas and keeps no bitmap; it only lets go of its data.
	 */
	public void recycleBitmap() {
		data = null;
	}

	public void setOnDoubleClickListener(OnDoubleClickListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	private float slotWidth() {
		return (float) getWidth() / data.size();
	}

	/** The bar under x, or -1 for none or a placeholder. */
	private int indexAt(float x) {
		if (data == null || data.isEmpty()) {
			return -1;
		}
		// With a width of 400px and 8 entries the slots are 50px wide, so x = 120 falls on bar 2.
		int index = (int) (x / slotWidth());
		return index >= 0 && index < data.size() && !data.get(index).isAdd ? index : -1;
	}

	private void showPop(int index) {
		// Tapping the selected bar again, or an empty spot (-1), deselects the bar and hides the
		// pop.
		selected = index == selected ? -1 : index;
		invalidate();
		if (selected == -1) {
			dataPop.dismiss();
			return;
		}
		dataPop.setData(sort, data.get(index), workTime, reduceSum, showDate);
		// The pop is added to the parent only once and reused for later taps.
		if (dataPop.getParent() == null) {
			((ViewGroup) getParent()).addView(dataPop, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		dataPop.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		// Right of the bar's middle, or left of it when it would run past the chart.
		int x = (int) (slotWidth() * (index + 0.5f));
		if (x + dataPop.getMeasuredWidth() > getWidth()) {
			x = Math.max(0, x - dataPop.getMeasuredWidth());
		}
		dataPop.showAsDropDown(this, x, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float bottom = getHeight() - labelHeight;
		paint.setColor(0xFFCCCCCC);
		canvas.drawLine(0, bottom, getWidth(), bottom, paint);
		if (data == null || data.isEmpty()) {
			return;
		}
		float max = 0;
		for (ClockHistory item : data) {
			max = Math.max(max, item.elec);
		}
		float slot = slotWidth();
		for (int i = 0; i < data.size(); i++) {
			ClockHistory item = data.get(i);
			if (item.isAdd) {
				continue;
			}
			// The tallest bar reaches labelHeight below the top. When max is 0, every bar lies
			// flat on the baseline.
			float top = max > 0 ? bottom - (bottom - labelHeight) * item.elec / max : bottom;
			paint.setColor(i == selected ? 0xFFF5A623 : 0xFF3A8EE6);
			// Each bar fills the middle half of its slot.
			canvas.drawRect(slot * (i + 0.25f), top, slot * (i + 0.75f), bottom, paint);
			String label = sort == 1 ? item.gatherDate : sort == 2 ? item.gatherDay
					: sort == 3 ? item.gatherMonth : item.gatherYear;
			if (label != null) {
				paint.setColor(0xFF999999);
				canvas.drawText(label, slot * (i + 0.5f), getHeight() - labelHeight / 3, paint);
			}
		}
	}

	public interface OnDoubleClickListener {
		void onDoubleClick(int index, ClockHistory bean);
	}
}
