/*
 * Draws a semicircular gauge for today's generated energy. It layers a panel and a dial bitmap, a
 * pointer rotated by the progress given to setParam, a smaller half-circle filled with an animated
 * wave whose level comes from DateUtils.getPercent(), an outline arc, and the value with its
 * labels. A Handler loop shifts the wave offset x and redraws once a second while the view is
 * attached. The wave is composed in the off-screen mBitmap so that SRC_IN can clip it to the
 * half-circle before it is copied onto the view's canvas.
 */
package com.brameria.hanergy.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.brameria.hanergy.R;
import com.brameria.hanergy.utils.DateUtils;
import com.brameria.hanergy.utils.DensityUtils;
import com.brameria.hanergy.utils.LogUtils;

public class MyProgressAnimation extends View {

	private int bgCircleWidth;
	private int bgCircleHeight;
	private int maxCircleWidth;
	private int maxCircleHeight;
	private int minCircleWidth;
	private int minCircleHeight;
	/**
	 * These margins center the dial bitmap inside the panel bitmap.
	 */
	private int extraWidth;
	private int extraHeight;
	private Paint paint1;
	private Paint paint2;
	private Paint paint3;
	/**
	 * Horizontal start of the wave path, stepped by the Handler between 0 and 80.
	 */
	public int x;
	public int y;
	private Path mPath;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private int length;
	private Paint mPathPaint;
	private Paint mPaintCircle;
	private Paint mWavePaint;
	private Paint mCirclePaint;
	private Paint paint4;
	public boolean isLeft;
	private PorterDuffXfermode mMode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
	private String dayElecSum = "0"; // 今日电量
	private float rAngle = 0; //指针应该转多少度
	private Bitmap bitmap_dial; 
	private Bitmap bitmap_poin;
	private Bitmap bitmap_panel;
	private int spaceWidth;
	private int poinWidth; 
	private int poinHeight; 
	private int maxProgress = 100; //总进度
	private int currentProgress = 0; //当前所占进度
	private int count = 0;

	private static final int NEED_INVALIDATE = 1;

	/**
	 * 循环的来刷新页面。
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEED_INVALIDATE:
				// Steps 5 px per tick and wraps after 80, which is one wave period, so the restart
				// looks continuous: 80 is drawn, and the next tick gives 85, which resets to 0.
				x += 5;
				if (x > 80) {
					x = 0;
				}
				invalidate();
				sendEmptyMessageDelayed(NEED_INVALIDATE, 1000);
				break;
			}
		}
	};

	public MyProgressAnimation(Context context) {
		this(context, null);
	}

	public MyProgressAnimation(Context context, AttributeSet set) {
		super(context, set);
		mPath = new Path();
		mPathPaint = new Paint();
		mPathPaint.setAntiAlias(true);
		mPathPaint.setColor(Color.parseColor("#FF0000"));
		mPathPaint.setStyle(Paint.Style.FILL);

		mPaintCircle = new Paint();
		mPaintCircle.setAntiAlias(true);
		mPaintCircle.setColor(Color.parseColor("#0F742A"));

		bitmap_panel = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_panel);
		bgCircleWidth = bitmap_panel.getWidth();
		bgCircleHeight = bitmap_panel.getHeight();

		bitmap_dial = BitmapFactory.decodeResource(context.getResources(),R.mipmap.bg_dial);
		maxCircleWidth = bitmap_dial.getWidth();
		maxCircleHeight = bitmap_dial.getHeight();
		minCircleHeight = DensityUtils.dip2px(50);
		// The half-circle is 50dp tall and twice as wide.
		minCircleWidth = minCircleHeight * 2;
		LogUtils.i("minCircleWidth:" + minCircleWidth);
		LogUtils.i("minCircleHeight:" + minCircleHeight);
		bitmap_poin = BitmapFactory.decodeResource(context.getResources(),R.mipmap.icon_pointer);
		extraWidth = (bgCircleWidth - maxCircleWidth) / 2;
		extraHeight = (bgCircleHeight - maxCircleHeight) / 2;
		poinWidth = bitmap_poin.getWidth(); //指针的宽度，作用：来调试指针所在位置
		poinHeight = bitmap_poin.getHeight(); //指针的高度，作用：来调试指针所在位置

		// The extra 160 px leave 80 px on each side of the half-circle, so the wave path, whose
		// left edge moves between 0 and 80, always starts at or left of the arc drawn from x = 80.
		mBitmap = Bitmap.createBitmap(minCircleWidth + 160, minCircleHeight, Bitmap.Config.ARGB_4444);
		mCanvas = new Canvas(mBitmap);
		paint1 = new Paint();
		paint1.setTextSize(DensityUtils.sp2px(13));
		paint1.setColor(Color.WHITE);
		paint2 = new Paint();
		paint2.setTextSize(DensityUtils.sp2px(18));
		paint2.setColor(Color.WHITE);
		paint3 = new Paint();
		paint3.setTextSize(DensityUtils.sp2px(13));
		paint3.setColor(Color.WHITE);

		// 画笔
		mWavePaint = new Paint();
		mWavePaint.setColor(Color.parseColor("#10742b"));
		mWavePaint.setStyle(Paint.Style.FILL);
		mWavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		mCirclePaint = new Paint();
		mCirclePaint.setColor(Color.parseColor("#DD0034"));
		mCirclePaint.setStyle(Paint.Style.FILL);

		paint4 = new Paint();
		paint4.setColor(Color.parseColor("#414e71"));
		paint4.setStyle(Paint.Style.STROKE);
		paint4.setStrokeWidth(5);
		paint4.setAntiAlias(true);

		spaceWidth = (maxCircleWidth - minCircleWidth) / 2;
		length = minCircleWidth / 8;
		// Starts the refresh loop at construction; onAttachedToWindow re-sends only when no
		// message is pending, so just one loop runs.
		handler.sendEmptyMessageDelayed(NEED_INVALIDATE, 50);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 刷新循环只在控件显示时运行
		if (!handler.hasMessages(NEED_INVALIDATE)) {
			handler.sendEmptyMessageDelayed(NEED_INVALIDATE, 50);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(NEED_INVALIDATE);
		super.onDetachedFromWindow();
	}

	/**
	 * Ignores the parent's measure specs; the view always takes the panel bitmap's size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 设置控件宽高。
		setMeasuredDimension(bgCircleWidth, bgCircleHeight);
		LogUtils.i("设置控件宽高");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap_panel, 0, 0, null); //扇形底部背景
		canvas.drawBitmap(bitmap_dial, extraWidth, extraHeight, null);
		// The pivot is the horizontal center at the dial's bottom edge, and the pointer bitmap
		// sits at the dial's left side on that row, so 0 degrees leaves it at the left, 90 at the
		// top and 180 at the right.
		canvas.rotate(rAngle, (bgCircleWidth/2), (maxCircleHeight + extraHeight));
		canvas.drawBitmap(bitmap_poin, (spaceWidth - poinWidth)/2 + 10 + extraWidth, maxCircleHeight - poinHeight/2 + extraHeight, null);
		canvas.rotate(-rAngle, (bgCircleWidth/2), (maxCircleHeight + extraHeight));

		// Uses integer math: with minCircleHeight 150 and a percent of 40, y = 150 - 6000/100 =
		// 90, filling the bottom 60 px; 0 percent leaves the arc empty and 100 fills it.
		y = minCircleHeight - minCircleHeight * DateUtils.getPercent() / 100;

		mPath.reset();
		// 重置Path。否则每次都会有多余的脏区域。
		mPath.moveTo(minCircleWidth + 160, y);
		mPath.lineTo(minCircleWidth + 160, minCircleHeight);
		mPath.lineTo(x, minCircleHeight);
		mPath.lineTo(x, y);
		// 模拟波形图。
		for (int i = 0; i < 20; i++) {
			// Each pass adds one 80 px period of a dip and a bump, so 20 passes run 1600 px to the
			// right of x.
			mPath.rQuadTo(20, 10, 40, 0);
			mPath.rQuadTo(20, -10, 40, 0);
		}
		mPath.close();
		// 清空离屏位图，再用SRC_IN把波形限制在半圆内。
		mBitmap.eraseColor(Color.parseColor("#00000000"));
		RectF bgArcRectF = new RectF();
		bgArcRectF.set(80, 0, minCircleWidth + 80, minCircleHeight * 2);
		// The arc's rectangle is twice minCircleHeight tall, so its upper half exactly fills
		// mBitmap, and wave pixels survive only where this arc was painted.
		mCanvas.drawArc(bgArcRectF, 180, 180, false, mCirclePaint);
		mCanvas.drawPath(mPath, mWavePaint);
		// The -80 offset cancels the arc's 80 px inset, so the filled half-circle lines up with
		// the outline arc drawn next.
		canvas.drawBitmap(mBitmap, (bgCircleWidth/2 - minCircleWidth/2) - 80,
				(bgCircleHeight - extraHeight)
				- minCircleHeight, null);
		RectF arcRectF = new RectF();
		arcRectF.set((bgCircleWidth/2 - minCircleWidth/2),
				(bgCircleHeight - extraHeight)
				- minCircleHeight, (bgCircleWidth/2 + minCircleWidth/2), (bgCircleHeight -extraHeight)+ minCircleHeight);
		canvas.drawArc(arcRectF, 180, 180, false, paint4);

		Rect rect1 = new Rect();
		String str1 = "今日发电";
		paint1.getTextBounds(str1, 0, str1.length(), rect1);
		float str1_w = rect1.width();
		float str1_h = rect1.height();
		canvas.drawText(str1, (bgCircleWidth - str1_w) / 2,
				bgCircleHeight - str1_h, paint1);
		Rect rect2 = new Rect();
		paint2.getTextBounds(dayElecSum, 0, dayElecSum.length(), rect2);
		float str2_w = rect2.width();
		float str2_h = rect2.height();

		Rect rect3 = new Rect();
		String str3 = "度";
		paint3.getTextBounds(str3, 0, str3.length(), rect3);
		float str3_w = rect3.width();
		float str3_h = rect3.height();

		// The value and "度" are centered together with 5 px on each side of their gap, and sit
		// above "今日发电" with a further 10 px gap.
		canvas.drawText(dayElecSum, (bgCircleWidth - str2_w - str3_w) / 2 - 5, bgCircleHeight - 10 - str1_h - str2_h,
				paint2);
		canvas.drawText(str3, (bgCircleWidth - str2_w - str3_w) / 2 + str2_w + 5, bgCircleHeight - 10 - str1_h - str3_h,
				paint3);
	}

	public void setParam(int currentProgress, String dayElecSum) {
		this.currentProgress = currentProgress;
		this.dayElecSum = dayElecSum;
		// Progress is capped at maxProgress and mapped at 1.8 degrees per unit: 50 gives 90 and
		// 150 gives 180; negative values are not capped.
		rAngle = (float) ((currentProgress > maxProgress ? maxProgress : currentProgress) * 1.8);

		invalidate();
	}

	/**
	 * Releases the bitmaps and detaches mCanvas; onDraw dereferences these fields, so the view
	 * must not be drawn after this call. Any exception is only logged.
	 */
	public void recycleBitmap() {
		try {
			LogUtils.i("图片回收");
			bitmap_panel.recycle();
			bitmap_panel = null;
			
			bitmap_dial.recycle();
			bitmap_dial = null;
			
			bitmap_poin.recycle();
			bitmap_poin = null;
			
			if (mCanvas != null) {
				mCanvas.setBitmap(null);
				mCanvas = null;
			}
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
		} catch (Exception e) {
			LogUtils.i("回收异常");
		}

	}

}
