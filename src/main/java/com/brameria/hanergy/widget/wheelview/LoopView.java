/*
 * Turns drags into changes of offset, and flings or releases into a 300 ms decelerating animation
 * that lands offset on a whole multiple of itemHeight; the listener hears only when that animation
 * finishes. onDraw lays rows out around offset, with indexOf wrapping row numbers in loop mode.
 */
package com.brameria.hanergy.widget.wheelview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker. The items scroll vertically, endlessly unless setLoop(false); a drag or fling
 * settles on the nearest item and the listener gets that item's index.
 */
public class LoopView extends View {

	private static final int VISIBLE_ITEMS = 7;
	private List<String> items = new ArrayList<String>();
	private boolean loop = true;
	private OnItemSelectedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	/** Scroll in pixels: item i is in the middle when offset is i * itemHeight. */
	private float offset;
	private ValueAnimator animator;
	private final GestureDetector detector;

	public LoopView(Context context) {
		super(context);
		paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				stopAnimation();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous y minus the current one, so moving the finger up
				// raises offset and brings later items to the middle.
				offset = clamp(offset + distanceY);
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Carries on by a quarter of the velocity: an upward fling at -2000 px/s aims 500
				// px further before settling.
				scrollToItem(offset - velocityY / 4);
				return true;
			}
		});
		detector.setIsLongpressEnabled(false);
	}

	public void setItems(List<String> items) {
		this.items = items;
		invalidate();
	}

	/** Shows the item at once, without telling the listener. */
	public void setInitPosition(int position) {
		stopAnimation();
		offset = position * itemHeight;
		invalidate();
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	private float clamp(float value) {
		// Without looping, offset stays between 0 and (size - 1) * itemHeight; an empty list pins
		// it at 0.
		return loop ? value : Math.max(0, Math.min((items.size() - 1) * itemHeight, value));
	}

	private int indexOf(int position) {
		int size = items.size();
		// With 5 items, row -1 gives 4 and row 7 gives 2; without looping, rows outside the list
		// come back as is and onDraw skips them.
		return loop ? (position % size + size) % size : position;
	}

	private void stopAnimation() {
		if (animator != null) {
			// Listeners go before cancel, since cancel also ends the animation and would otherwise
			// report the interrupted target.
			animator.removeAllListeners();
			animator.cancel();
			animator = null;
		}
	}

	/** Animates to the item nearest the target and then reports it. */
	private void scrollToItem(float target) {
		if (items.isEmpty()) {
			return;
		}
		// Rounds to the nearest row: with itemHeight 72, a target of 250 gives 3.47, so row 3 at
		// offset 216.
		final int position = Math.round(clamp(target) / itemHeight);
		animator = ValueAnimator.ofFloat(offset, position * itemHeight);
		animator.setDuration(300);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				offset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animator = null;
				if (listener != null && !items.isEmpty()) {
					listener.onItemSelected(indexOf(position));
				}
			}
		});
		animator.start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// The detector returns true only for a fling, which already settles; a tap, a plain
		// release or a cancel returns false and settles from the current offset.
		if (!detector.onTouchEvent(event) && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			scrollToItem(offset);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
		if (items.isEmpty()) {
			return;
		}
		int middle = Math.round(offset / itemHeight);
		// Draws four rows each side of the middle, one more than the three visible per half, so
		// rows sliding in at the edges are already drawn.
		for (int i = middle - VISIBLE_ITEMS / 2 - 1; i <= middle + VISIBLE_ITEMS / 2 + 1; i++) {
			int index = indexOf(i);
			if (index < 0 || index >= items.size()) {
				continue;
			}
			paint.setColor(i == middle ? Color.DKGRAY : Color.GRAY);
			float y = center + i * itemHeight - offset;
			// Shifting the baseline by half of descent + ascent centres the text's height on y.
			canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	public interface OnItemSelectedListener {
		void onItemSelected(int index);
	}
}
