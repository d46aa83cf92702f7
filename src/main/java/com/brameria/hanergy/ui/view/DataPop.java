/*
 * A RelativeLayout used as a chart popup that shows one history point as styled text rows: output,
 * power or working time, reduction, and a date line. init inflates the data_pop layout into this
 * view, binds the TextViews and sets the text sizes and colours. setData then clears the rows and
 * appends spans chosen by a granularity code from 1 to 4. showAsDropDown makes the view visible
 * and offsets it from a chart through its layout margins, and dismiss hides it again.
 * setPopSizeBig changes the shared sizes, which only affects text built afterwards.
 */
package com.brameria.hanergy.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.ClockHistory;
import com.brameria.hanergy.utils.DateUtils;
import com.brameria.hanergy.utils.DensityUtils;
import com.brameria.hanergy.utils.MathUtils;
import com.brameria.hanergy.utils.NumberUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DataPop extends RelativeLayout {
	@ViewInject(R.id.pop_date)
	TextView pop_date;
	@ViewInject(R.id.pop_clc)
	TextView pop_clc;// 发电量:数据
	@ViewInject(R.id.pop_clc1)
	TextView pop_clc1;// 发电量:单位

	@ViewInject(R.id.pop_power)
	TextView pop_power;// 功率
	@ViewInject(R.id.pop_power1)
	TextView pop_power1;

	@ViewInject(R.id.pop_profit)
	TextView pop_profit;// 收益
	@ViewInject(R.id.pop_reduce)
	TextView pop_reduce;
	@ViewInject(R.id.pop_reduce1)
	TextView pop_reduce1;

	private Context context;
	/**
	 * showAsDropDown and dismiss do not update this field; the isShowing() method reads visibility
	 * instead.
	 */
	public boolean isShowing = false;

	public DataPop(Context context) {
		// Both short constructors pass -1 as defStyleAttr to the three-argument one, so init runs
		// exactly once per instance.
		this(context, null, -1);
	}

	public DataPop(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public DataPop(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	/**
	 * The four style fields below are set in init and read on every setData call; sizes are in
	 * pixels.
	 */
	private int textSizeSmall;
	private int textSizeBig;
	private int textColorLight;// 浅灰
	private int textColorDeep;// 深黑

	private void init() {
		// Passing this as the parent attaches the inflated layout to this view. The injection that
		// follows must happen before setData, or the TextView fields stay null.
		View root = View.inflate(context, R.layout.data_pop, this);
		ViewUtils.inject(DataPop.this, root);
		isInEditMode();
		// The sizes are turned from 10 and 12 dp into pixels because AbsoluteSizeSpan(int) takes
		// pixels.
		textSizeSmall = DensityUtils.dip2px(10);
		textSizeBig = DensityUtils.dip2px(12);
		textColorLight = this.getResources().getColor(R.color.gray);
		textColorDeep = this.getResources().getColor(R.color.black_deep);
		
	}

	/**
	 * A null clockHistory leaves the popup untouched. A sort outside 1 to 4 clears every row and
	 * appends nothing. Each value is rounded once with keepPrecision, and that same string feeds
	 * both dataChanges for the digits and biggerThan1W for the optional "万" unit prefix, so the
	 * number and its unit agree.
	 */
	public void setData(int sort, ClockHistory clockHistory, String workTime,String reduceSum,String showDate) {

		if (clockHistory != null) {
			// Every row is filled with append, so clearing first keeps text from piling up over
			// repeated calls.
			pop_date.setText("");
			pop_clc.setText("");
			pop_clc1.setText("");
			pop_power.setText("");
			pop_power1.setText("");
			pop_profit.setText("");
			pop_reduce.setText("");
			pop_reduce1.setText("");
			// Only the hourly pop hides the reduction fields; the others show them again.
			pop_reduce.setVisibility(View.VISIBLE);
			pop_reduce1.setVisibility(View.VISIBLE);
				switch (sort) {
				// Case 1 labels hourly output. Its date line is showDate, two spaces, then
				// getHistoryDate; an empty showDate still leaves the two leading spaces, as in "
				// 14时".
				case 1:
					pop_clc.append(addBlackColorSpan(
							"小时发电  ", textColorLight,textSizeSmall));
					pop_clc.append(addBlackColorSpan(
							MathUtils.dataChanges(NumberUtils.keepPrecision(
									clockHistory.elec, 1)+""),
							textColorDeep,textSizeBig));
					pop_clc1.append(addBlackColorSpan(
							(MathUtils
									.biggerThan1W(NumberUtils.keepPrecision(
											clockHistory.elec, 1)+"") ? "  万"
									: "  ") + "度", textColorLight,textSizeSmall));
					// Case 1 hides both reduction fields.
					pop_reduce.setVisibility(View.GONE);
					// When MyApplication.context.page is 0, the label is instantaneous power
					// rounded to 2 decimals. Any other page shows average power rounded to 1
					// decimal.
					if (MyApplication.context.page == 0) {
						pop_power.append(addBlackColorSpan(
								"实时功率  ", textColorLight,textSizeSmall));
						pop_power.append(addBlackColorSpan(
								MathUtils.dataChanges(NumberUtils.keepPrecision(
										clockHistory.power, 2)+""),
								textColorDeep,textSizeBig));
						pop_power1.append(addBlackColorSpan(
								(MathUtils.biggerThan1W(NumberUtils
										.keepPrecision(clockHistory.power, 2)+"") ? "  万"
										: "  ") + "千瓦", textColorLight,textSizeSmall));
					} else {
						pop_power.append(addBlackColorSpan(
								"平均功率  ", textColorLight,textSizeSmall));
						pop_power.append(addBlackColorSpan(
								MathUtils.dataChanges(NumberUtils
										.keepPrecision(clockHistory.power, 1)+""),
								textColorDeep,textSizeBig));
						pop_power1.append(addBlackColorSpan(
								(MathUtils.biggerThan1W(NumberUtils
										.keepPrecision(clockHistory.power, 1)+"") ? "  万"
										: "  ") + "千瓦", textColorLight,textSizeSmall));
					}
					// 隐藏减排
					pop_reduce.setVisibility(View.GONE);
					pop_reduce1.setVisibility(View.GONE);
					// 日期
					pop_date.append(addBlackColorSpan(
							(TextUtils.isEmpty(showDate) ? "" : showDate) + "  "+ getHistoryDate(sort, clockHistory),textColorLight,textSizeSmall));
					break;
				// Cases 2 and 3 label the day and month totals and show working time in hours.
				// They join showDate and the date with "-", as "S-7" for showDate "S" and
				// gatherDay 7, and with an empty showDate only the date remains.
				case 2:
					pop_clc.append(addBlackColorSpan(
							"日发电量  ", textColorLight,textSizeSmall));
					pop_clc.append(addBlackColorSpan(
							MathUtils.dataChanges(NumberUtils.keepPrecision(
									clockHistory.elec, 1)+""),
							textColorDeep,textSizeBig));
					pop_clc1.append(addBlackColorSpan(
							(MathUtils
									.biggerThan1W(NumberUtils.keepPrecision(
											clockHistory.elec, 1)+"") ? "  万"
									: "  ") + "度", textColorLight,textSizeSmall));

					pop_power.append(addBlackColorSpan(
							"发电时长  ", textColorLight,textSizeSmall));
					pop_power.append(addBlackColorSpan(
							MathUtils.dataChanges(NumberUtils.keepPrecision(
									clockHistory.dayWorkTime, 1)+""),
							textColorDeep,textSizeBig));
					pop_power1.append(addBlackColorSpan(
							(MathUtils.biggerThan1W(NumberUtils
									.keepPrecision(clockHistory.dayWorkTime, 1)) ? "  万"
									: "  ") + "小时", textColorLight,textSizeSmall));

					pop_reduce.append(addBlackColorSpan(
							"节能减排  ", textColorLight,textSizeSmall));
					pop_reduce.append(addBlackColorSpan(
							MathUtils.dataChanges(NumberUtils.keepPrecision(
									clockHistory.reduce, 1)+""),
							textColorDeep,textSizeBig));
					pop_reduce1.append(addBlackColorSpan(
							(MathUtils.biggerThan1W(NumberUtils
									.keepPrecision(clockHistory.reduce, 1)) ? "  万"
									: "  ") + "千克", textColorLight,textSizeSmall));
					// 日期
					pop_date.append(addBlackColorSpan(
							(TextUtils.isEmpty(showDate) ? "" : showDate + "-")
									+ getHistoryDate(sort, clockHistory),textColorLight,textSizeSmall));
					break;
				// Same as case 2 except the label and the working time, which here comes from
				// monthWorkTime.
				case 3:
					pop_clc.append(addBlackColorSpan(
							"月发电量  ", textColorLight,textSizeSmall));
					pop_clc.append(addBlackColorSpan(
							MathUtils.dataChanges(NumberUtils.keepPrecision(
									clockHistory.elec, 1)+""),
							textColorDeep,textSizeBig));
					pop_clc1.append(addBlackColorSpan(
							(MathUtils
									.biggerThan1W(NumberUtils.keepPrecision(
											clockHistory.elec, 1)+"") ? "  万"
									: "  ") + "度", textColorLight,textSizeSmall));

					pop_power.append(addBlackColorSpan(
							"发电时长  ", textColorLight,textSizeSmall));
					pop_power.append(addBlackColorSpan(
							MathUtils.dataChanges(NumberUtils.keepPrecision(
									clockHistory.monthWorkTime, 1)+""),
							textColorDeep,textSizeBig));
					pop_power1.append(addBlackColorSpan(
							(MathUtils.biggerThan1W(NumberUtils
									.keepPrecision(clockHistory.monthWorkTime, 1)) ? "  万"
									: "  ") + "小时", textColorLight,textSizeSmall));

					pop_reduce.append(addBlackColorSpan(
							"节能减排  ", textColorLight,textSizeSmall));
					pop_reduce.append(addBlackColorSpan(
							MathUtils.dataChanges(NumberUtils.keepPrecision(
									clockHistory.reduce, 1)+""),
							textColorDeep,textSizeBig));
					pop_reduce1.append(addBlackColorSpan(
							(MathUtils.biggerThan1W(NumberUtils
									.keepPrecision(clockHistory.reduce, 1)) ? "  万"
									: "  ") + "千克", textColorLight,textSizeSmall));
					// 日期
					pop_date.append(addBlackColorSpan(
							(TextUtils.isEmpty(showDate) ? "" : showDate + "-")
									+ getHistoryDate(sort, clockHistory),textColorLight,textSizeSmall));
					break;
				// Case 4 uses yearWorkTime and joins showDate to the year with two spaces instead
				// of "-".
				case 4:
					pop_clc.append(addBlackColorSpan(
							"年发电量  ", textColorLight, textSizeSmall));
					pop_clc.append(addBlackColorSpan(
							MathUtils.dataChanges(NumberUtils.keepPrecision(
									clockHistory.elec, 1)+""),
							textColorDeep, textSizeBig));
					pop_clc1.append(addBlackColorSpan(
							(MathUtils
									.biggerThan1W(NumberUtils.keepPrecision(
											clockHistory.elec, 1)+"") ? "  万"
									: "  ") + "度", textColorLight,textSizeSmall));

					pop_power.append(addBlackColorSpan(
							"发电时长  ", textColorLight,textSizeSmall));
					pop_power.append(addBlackColorSpan(
							MathUtils.dataChanges(NumberUtils.keepPrecision(
									clockHistory.yearWorkTime, 1)+""),
							textColorDeep,textSizeBig));
					pop_power1.append(addBlackColorSpan(
							(MathUtils.biggerThan1W(NumberUtils
									.keepPrecision(clockHistory.yearWorkTime, 1)) ? "  万"
									: "  ") + "小时", textColorLight,textSizeSmall));
					pop_reduce.append(addBlackColorSpan(
							"节能减排  ", textColorLight,textSizeSmall));
					pop_reduce.append(addBlackColorSpan(
							MathUtils.dataChanges(NumberUtils.keepPrecision(
									clockHistory.reduce, 1)+""),
							textColorDeep,textSizeBig));
					pop_reduce1.append(addBlackColorSpan(
							(MathUtils.biggerThan1W(NumberUtils
									.keepPrecision(clockHistory.reduce, 1)) ? "  万"
									: "  ") + "千克", textColorLight,textSizeSmall));
					// 日期
					pop_date.append(addBlackColorSpan(
							(TextUtils.isEmpty(showDate) ? "" : showDate + "  ")
									+ getHistoryDate(sort, clockHistory),textColorLight,textSizeSmall));
					break;
			}
		}
	}

	/**
	 * An alternative fill that writes label, number and unit into one TextView per row. It uses
	 * the raw values without rounding and adds a profit row in 元. Its date line starts with
	 * today's date in yyyy-MM-dd format, not a passed-in date.
	 */
	public void setData_backup(int sort, ClockHistory clockHistory) {

		if (clockHistory != null) {
			// Only the five rows this method appends to are cleared; the separate unit views keep
			// whatever they held.
			pop_date.setText("");
			pop_clc.setText("");
			pop_power.setText("");
			pop_profit.setText("");
			pop_reduce.setText("");
			// 日期
			pop_date.append(addBlackColorSpan(
					DateUtils.currentDateByFormat("yyyy-MM-dd") + "  "
							+ getHistoryDate(sort, clockHistory),textColorLight,textSizeSmall));
			// 发电
			pop_clc.append(addBlackColorSpan(
					"发电            ", textColorLight,textSizeSmall));
			pop_clc.append(addBlackColorSpan(
					MathUtils.dataChanges(clockHistory.elec + ""), textColorDeep,textSizeBig));
			pop_clc.append(addBlackColorSpan((MathUtils
					.biggerThan1W(clockHistory.elec + "") ? "  万" : "  ") + "度",
					textColorLight,textSizeSmall));

			// 功率
			pop_power.append(addBlackColorSpan(
					"功率            ", textColorLight,textSizeSmall));
			pop_power.append(addBlackColorSpan(
					MathUtils.dataChanges(clockHistory.power + ""), textColorDeep,textSizeBig));
			pop_power.append(addBlackColorSpan((MathUtils
					.biggerThan1W(clockHistory.power + "") ? "  万" : "  ") + "瓦",
					textColorLight,textSizeSmall));
			// 收益
			pop_profit.append(addBlackColorSpan(
					"收益            ", textColorLight,textSizeSmall));
			pop_profit
					.append(addBlackColorSpan(
									MathUtils.dataChanges(clockHistory.profit
											+ ""), textColorDeep,textSizeBig));
			pop_profit.append(addBlackColorSpan((MathUtils
					.biggerThan1W(clockHistory.profit) ? "  万" : "  ") + "元",
					textColorLight,textSizeSmall));
			// 减排
			pop_reduce.append(addBlackColorSpan(
					"减排            ", textColorLight,textSizeSmall));
			pop_reduce.append(addBlackColorSpan(
					MathUtils.dataChanges(clockHistory.reduce + ""),
					textColorDeep,textSizeBig));
			pop_reduce.append(addBlackColorSpan((MathUtils
					.biggerThan1W(clockHistory.reduce) ? "  万" : "  ") + "千克",
					textColorLight,textSizeSmall));
		}
	}

	/**
	 * Builds the date suffix from the field that matches the granularity. Hour 14 becomes "14时",
	 * year 2 becomes "2年", and day and month are shown bare. Any other sort returns "".
	 */
	public String getHistoryDate(int sort, ClockHistory clockHistory) {
		String date = "";
		switch (sort) {
		case 1:// 小时
			date = (clockHistory.gatherDate + "") + "时";
			break;
		case 2:// 日
			date = clockHistory.gatherDay+"";
			break;
		case 3:// 月
			date = clockHistory.gatherMonth+"";
			break;
		case 4:// 年
			date = (clockHistory.gatherYear + "") + "年";
			break;
		}
		return date;
	}

	// 为整段文字设置颜色和字号
	private SpannableString addBlackColorSpan(String str, int color, int textsize) {
		SpannableString spanString = new SpannableString(str);
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		// Exclusive at both ends, so text appended right after a span does not take on its style.
		spanString.setSpan(span, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// AbsoluteSizeSpan(int) treats the size as pixels, which is why init converts dp first.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textsize);
		spanString.setSpan(sizeSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	/**
	 * Only VISIBLE counts as showing; INVISIBLE and GONE both return false.
	 */
	public boolean isShowing() {
		return this.getVisibility() == View.VISIBLE ? true : false;
	}

	/**
	 * The cast needs this view's parent to be a RelativeLayout. getX and getY are relative to the
	 * chart's own parent, so the pop and the chart should share that parent for the offsets to
	 * line up. TargetApi marks getX and getY as Honeycomb methods.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showAsDropDown(CombinedChart mChart, int offsetX, int offsetY) {
		// 代表显示  
		this.setVisibility(View.VISIBLE);
		// 获取自定义的布局参数对象   
		RelativeLayout.LayoutParams p = (LayoutParams) this.getLayoutParams();  
		// Example: a chart at x 20 with offsetX 100 gives leftMargin 120; the float position is
		// truncated before the offset is added.
		p.leftMargin= (int) mChart.getX() + offsetX;
		p.topMargin=(int) mChart.getY() + offsetY;
		// 放置控件  
		this.setLayoutParams(p);  
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden pop also stops taking layout space.
	 */
	public void dismiss() {
		 this.setVisibility(View.GONE);
	}
	
	/**
	 * Raises the sizes to 12 and 16 dp. Text already set keeps its old spans, so the change
	 * appears only after the next setData.
	 */
	public void setPopSizeBig(boolean isLarge){
		textSizeSmall = DensityUtils.dip2px(12);
		textSizeBig = DensityUtils.dip2px(16);			
	}
	
	/**
	 * Left-pads text with spaces until its byte length in the default charset reaches that of
	 * eight "发" characters. With UTF-8, the Android default, the maximum is 24 bytes and a space
	 * is 1, so "功率" at 6 bytes gets 18 spaces. Text already at or over the maximum gives need <= 0
	 * and comes back unchanged.
	 */
	public String matchTextLength(String text){
		//最大长度
		int maxLength = 8*"发".getBytes().length;
		//当前字符串长度
		int emptyLength =" ".getBytes().length;
		int currentLength = text.getBytes().length;
		//需要加的空格
		int need = (maxLength-currentLength)/emptyLength;
		String result = text;
		for(int i=0;i<need;i++){
			result = " "+result;
		}
		return result;
	}
}
