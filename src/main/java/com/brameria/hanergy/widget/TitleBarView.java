/*
 * Compound RelativeLayout title bar: the constructor inflates its layout, copies the TitleBarView
 * attributes into fields, binds the child views in initViews() and then applies the fields once in
 * setTitleStyle(). The left and right areas are containers that become VISIBLE when any of their
 * children gets an image or text, and each missing attribute leaves its part as the layout
 * declares it. The public setters later change the bound views directly without updating the
 * stored fields, so the fields only reflect the XML attributes.
 */
package com.brameria.hanergy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.hanergy.R;

/**
 * 标题栏控件
 */
public class TitleBarView extends RelativeLayout {

	private View titlebar_view;
	private TextView titlebar_name, titlebar_rightText;
	private View titlebar_left, titlebar_right;
	private ImageView titlebar_leftImage, titlebar_leftCircleImage,
			titlebar_rightImage;
	/**
	 * Resource ids default to 0, meaning not set; each colour falls back to the default passed to
	 * getColor when its attribute is absent.
	 */
	private int bgcolor, textColor, leftImage, leftCircleImage, rightImage,
			rightTextColor;
	private String name, rightText;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.widget_titlebar_view, this);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.TitleBarView);
		bgcolor = ta.getColor(R.styleable.TitleBarView_bgcolor,
				0xffb5183a);
		name = ta.getString(R.styleable.TitleBarView_name);
		textColor = ta.getColor(R.styleable.TitleBarView_textColor, 0xffffffff);
		leftImage = ta.getResourceId(R.styleable.TitleBarView_leftImage, 0);
		leftCircleImage = ta.getResourceId(
				R.styleable.TitleBarView_leftCircleImage, 0);
		rightImage = ta.getResourceId(R.styleable.TitleBarView_rightImage, 0);
		rightText = ta.getString(R.styleable.TitleBarView_rightText);
		rightTextColor = ta.getColor(R.styleable.TitleBarView_rightTextColor,
				0xffffffff);
		ta.recycle();
		initViews();
		setTitleStyle();
	}

	public void initViews() {
		titlebar_view = findViewById(R.id.titlebar_view);
		titlebar_name = (TextView) findViewById(R.id.titlebar_name);
		titlebar_left = findViewById(R.id.titlebar_left);
		titlebar_leftImage = (ImageView) findViewById(R.id.titlebar_leftImage);
		titlebar_leftCircleImage = (ImageView) findViewById(R.id.titlebar_leftCircleImage);
		titlebar_right = findViewById(R.id.titlebar_right);
		titlebar_rightImage = (ImageView) findViewById(R.id.titlebar_rightImage);
		titlebar_rightText = (TextView) findViewById(R.id.titlebar_rightText);
	}

	/**
	 * The checks are independent, so both left images can be shown at once, and either one is
	 * enough to make titlebar_left visible.
	 */
	private void setTitleStyle() {
		titlebar_view.setBackgroundColor(bgcolor);
		titlebar_name.setTextColor(textColor);
		if (!TextUtils.isEmpty(name)) {
			titlebar_name.setText(name);
		}
		if (leftImage != 0) {
			titlebar_left.setVisibility(View.VISIBLE);
			titlebar_leftImage.setVisibility(View.VISIBLE);
			titlebar_leftImage.setBackgroundResource(leftImage);
		}
		if (leftCircleImage != 0) {
			titlebar_left.setVisibility(View.VISIBLE);
			titlebar_leftCircleImage.setVisibility(View.VISIBLE);
			titlebar_leftCircleImage.setBackgroundResource(leftCircleImage);
		}
		// The right container is shown if either the image or the text is set; with only rightText
		// set, the container and text show while the image keeps its layout visibility.
		if (rightImage != 0) {
			titlebar_right.setVisibility(View.VISIBLE);
			titlebar_rightImage.setVisibility(View.VISIBLE);
			titlebar_rightImage.setBackgroundResource(rightImage);
		}
		if (!TextUtils.isEmpty(rightText)) {
			titlebar_right.setVisibility(View.VISIBLE);
			titlebar_rightText.setVisibility(View.VISIBLE);
			titlebar_rightText.setText(rightText);
			titlebar_rightText.setTextColor(rightTextColor);
		}
	}

	/**
	 * 设置背景色.
	 * 
	 * @param bgcolor
	 */
	public void setBgcolor(int bgcolor) {
		// Changes only the view; the bgcolor field keeps the attribute value.
		titlebar_view.setBackgroundColor(bgcolor);
	}

	/**
	 * 设置标题名
	 */
	public void setTitleName(String titleName) {
		if (!TextUtils.isEmpty(titleName)) {
			titlebar_name.setText(titleName);
		}
	}

	/**
	 * 设置右边文字
	 */
	public void setRightText(String rightText) {
		// Empty input is ignored; unlike setTitleStyle this does not apply rightTextColor, so the
		// text keeps its current colour.
		if (!TextUtils.isEmpty(rightText)) {
			titlebar_right.setVisibility(View.VISIBLE);
			titlebar_rightText.setVisibility(View.VISIBLE);
			titlebar_rightText.setText(rightText);
		}
	}

	/**
	 * 右边部分消失
	 */
	public void setRightHidden() {
		// Hides the whole right container, image and text together, and GONE also releases its
		// space; a later setRightText makes it visible again.
		titlebar_right.setVisibility(View.GONE);
	}

}
