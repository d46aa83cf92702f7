/*
 * Custom View that draws a fixed-size bar chart from a DataSeries: onMeasure always reports 2000
 * by 600 px, and onDraw paints both axes and then, if a series is set, the key labels, five Y
 * ticks with their values and one filled bar per key. All geometry comes from the fields computed
 * at construction, so each key gets a 76 px slot and bar heights scale by YAxisValue_1. setSeries
 * only stores the reference without invalidating, so the bars appear on the next draw pass.
 */
package com.brameria.hanergy.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * 柱状图 模型
 */
public class BarChartPanel extends View {
	private DataSeries series;

	private int mXAxis = 2000; // X轴的长度
	private int mYAxis = 600; // Y轴的长度

	private int YValueWidth = 100; // Y轴顶有数据的宽度
	private int XValueWidth = 70;// 底部的宽度

	private float YAxisMax = 40; // 设定 Y轴最大值

	private int YScaleLenght = 10; // Y 轴弯出的刻度

	private int YCoordNumber = 5; // 设置有几个y轴刻度
	private float YAxisValue = YAxisMax / YCoordNumber; // 相邻刻度相差的值

	/**
	 * 1900 / 25 = 76 px per key slot, so at most 25 keys fit along the X axis.
	 */
	private int XCoordLenght = (mXAxis - YValueWidth) / 25;
	/**
	 * Integer division: 530 / 6 = 88, which leaves headroom above the fifth tick at 5 × 88 = 440
	 * px.
	 */
	private int YCoordLenght = (mYAxis - XValueWidth) / (YCoordNumber + 1);// Y轴相邻两点所占的宽度
	private int axisColor = Color.BLUE;
	private int axisWidth = 2;
	private int XCoordSpace = 10;// x轴相邻条的间隙

	/**
	 * 8 / 88 ≈ 0.091 value per pixel, the Y ticks' spacing; a bar's height is value / 0.091, e.g. 40 gives 440 px.
	 */
	private float YAxisValue_1 = YAxisValue / YCoordLenght;

	private int currentX = YValueWidth;
	private float startX;

	public BarChartPanel(Context context) {
		super(context);
	}

	public BarChartPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 确保onDraw方法会被调用
		setWillNotDraw(false);
	}

	public BarChartPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 确保onDraw方法会被调用
		setWillNotDraw(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores both measure specs, so the parent's constraints never change the size.
		setMeasuredDimension(mXAxis, mYAxis);
	}

	public void setSeries(DataSeries series) {
		this.series = series;
	}

	@Override
	public void onDraw(Canvas canvas) {
		Paint p1 = new Paint();
		p1.setColor(axisColor);
		p1.setStrokeWidth(axisWidth);
		// 绘制X 坐标轴
		canvas.drawLine(YValueWidth, mYAxis - axisWidth - XValueWidth, mXAxis
				- axisWidth, mYAxis - axisWidth - XValueWidth, p1);
		// 绘制Y轴
		canvas.drawLine(YValueWidth, mYAxis - axisWidth - XValueWidth,
				YValueWidth, axisWidth, p1);

		Paint p2 = new Paint();
		p2.setAntiAlias(true);
		p2.setTextSize(30);
		p2.setStyle(Paint.Style.FILL);

		// Axes are drawn even without data; labels, ticks and bars need a series.
		if (series == null) {
			return;
		}
		String[] keys = series.getKeys();
		List<Float> values = series.getValues();

		// 绘制X轴坐标文字
		for (int i = 0; i < keys.length; i++) {
			// Label i starts 5 px into slot i, at y = 560, which is 30 px below the axis line at y
			// = 528.
			canvas.drawText(keys[i], YValueWidth + XCoordLenght * i
					+ XCoordSpace / 2, mYAxis - XValueWidth + 30, p2);
		}

		// 绘制Y轴的小刻度
		for (int i = 0; i < YCoordNumber; i++) {
			canvas.drawLine(YValueWidth, mYAxis - XValueWidth - axisWidth
					- YCoordLenght * (i + 1), YValueWidth + YScaleLenght, mYAxis
					- XValueWidth - axisWidth - YCoordLenght * (i + 1), p2);
		}

		// 绘制Y轴坐标数值
		for (int i = 0; i < YCoordNumber; i++) {
			// Labels read 8.0, 16.0 up to 40.0, drawn at x = 20 on the baseline of each tick; the
			// first tick sits at y = 528 − 88 = 440.
			canvas.drawText(String.valueOf(YAxisValue * (i + 1)), 20, mYAxis
					- XValueWidth - axisWidth - YCoordLenght * (i + 1), p2);
		}

		Paint p3 = new Paint();
		p3.setStrokeWidth(1);
		p3.setAntiAlias(true);
		p3.setStyle(Paint.Style.STROKE);
		p3.setColor(Color.parseColor("#005BFF"));
		p3.setStyle(Paint.Style.FILL);
		// values must hold at least keys.length entries; bar i spans its slot inset by 5 px on
		// each side plus axisWidth, so i = 0 runs from x 107 to 173, and its top is 528 − value /
		// YAxisValue_1, so a value above 40 rises past the top tick.
		for (int i = 0; i < keys.length; i++) {
			canvas.drawRect(
					new RectF(YValueWidth + axisWidth + XCoordSpace / 2
							+ XCoordLenght * i, mYAxis - XValueWidth
							- axisWidth - values.get(i) / YAxisValue_1,
							YValueWidth + axisWidth + XCoordLenght * (i + 1)
									- XCoordSpace / 2, mYAxis - XValueWidth
									- axisWidth), p3);
		}
	}

	public DataSeries getMockUpSeries() {
		return series;
	}

}
