/*
 * Compound LinearLayout that inflates a fixed layout, copies the ShowInfo XML attributes into
 * fields, then binds its child views and applies those values once. The constructor fixes the
 * order: inflate first so the children exist, read and recycle the TypedArray, then initViews()
 * binds the children and setStyle() paints them from the fields. Divider lines, the title image
 * and the more icon are only ever switched to VISIBLE here, so when a flag is false they keep the
 * visibility set in the inflated layout. After construction, setTitle, setContent and getContent
 * work directly on the two text views.
 */
package com.brameria.hanergy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.R;

/**
 * 显示信息的控件
 */
public class ShowInfoView extends LinearLayout {

	/**
	 * Flags for which of the four divider views and the more icon to show; an absent attribute
	 * reads as false.
	 */
	private boolean topOuter, topInside, bottomOuter, bottomInside, showMore;

	private String titleText, content;

	private int titleImg, infoBg, lineBg;

	private LinearLayout layout_info;
	private View top_outer, top_inside, bottom_inside, bottom_outer;
	private ImageView iv_title, iv_more;
	private TextView tv_title, tv_content;

	public ShowInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.widget_show_info, this);
		// Attribute values go into fields first because setStyle reads them only after initViews
		// has bound the children.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.ShowInfo);
		topOuter = ta.getBoolean(R.styleable.ShowInfo_topOuter, false);
		topInside = ta.getBoolean(R.styleable.ShowInfo_topInside, false);
		bottomOuter = ta.getBoolean(R.styleable.ShowInfo_bottomOuter, false);
		bottomInside = ta.getBoolean(R.styleable.ShowInfo_bottomInside,
				false);
		showMore = ta.getBoolean(R.styleable.ShowInfo_showMore, false);
		titleText = ta.getString(R.styleable.ShowInfo_titleText);
		content = ta.getString(R.styleable.ShowInfo_content);
		// 0 means no image attribute was given; setStyle then leaves iv_title as the layout
		// declares it.
		titleImg = ta.getResourceId(R.styleable.ShowInfo_titleImg, 0);
		infoBg = ta.getColor(R.styleable.ShowInfo_infoBg, 0xffffffff);
		lineBg = ta.getColor(R.styleable.ShowInfo_lineBg, 0x80999999);
		// The TypedArray is recycled here, and every value needed later has already been copied
		// into a field.
		ta.recycle();
		initViews();
		setStyle();
	}

	/**
	 * Relies on the layout inflated in the constructor; every view field stays null until this
	 * runs.
	 */
	public void initViews() {
		layout_info = (LinearLayout) findViewById(R.id.layout_info);
		top_outer = findViewById(R.id.top_outer);
		top_inside = findViewById(R.id.top_inside);
		bottom_inside = findViewById(R.id.bottom_inside);
		bottom_outer = findViewById(R.id.bottom_outer);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_more = (ImageView) findViewById(R.id.iv_more);
	}

	private void setStyle() {
		layout_info.setBackgroundColor(infoBg);
		top_outer.setBackgroundColor(lineBg);
		top_inside.setBackgroundColor(lineBg);
		bottom_inside.setBackgroundColor(lineBg);
		bottom_outer.setBackgroundColor(lineBg);
		// An empty or missing attribute leaves whatever text the layout defines.
		if (!TextUtils.isEmpty(titleText)) {
			tv_title.setText(titleText);
		}
		if (!TextUtils.isEmpty(content)) {
			tv_content.setText(content);
		}
		if (titleImg != 0) {
			iv_title.setVisibility(View.VISIBLE);
			iv_title.setImageResource(titleImg);
		}
		if (topOuter) {
			top_outer.setVisibility(View.VISIBLE);
		}
		if (topInside) {
			top_inside.setVisibility(View.VISIBLE);
		}
		if (bottomOuter) {
			bottom_outer.setVisibility(View.VISIBLE);
		}
		if (bottomInside) {
			bottom_inside.setVisibility(View.VISIBLE);
		}
		if (showMore) {
			iv_more.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 重新设置显示的内容
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		// Null or empty input is ignored and the old content stays, so this cannot clear the text.
		if (!TextUtils.isEmpty(content)) {
			tv_content.setText(content);
		}
	}

	/**
	 * 重新设置显示的标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			tv_title.setText(title);
		}
	}
	/**
	 * 获取TextView 中的内容
	 */
	public String getContent(){
		// Never returns null; empty text comes back as "".
		String content= tv_content.getText().toString();
		if (TextUtils.isEmpty(content)) {
			content="";
		}
		return content;
	}

}
