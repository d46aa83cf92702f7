/*
 * Shows one year's generation statistics for a device, with a year picker and a monthly chart.
 * Arguments supply deviceNum, name and an optional year. dealLogicAfterInits resolves the year,
 * starts dataRequest and builds the header. The success callback fills the summary texts, rewrites
 * each month entry into a bare month number for the chart labels, and updates the year label. The
 * list and listData fields are filled together and must stay index-aligned, because a chart
 * double-click looks up the original month string by bar index. The year changes through the
 * picker dialog or changTime, and both go through dataRequest.
 */
package com.brameria.hanergy.ui.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.BaseFragment;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.ClockHistory;
import com.brameria.hanergy.bean.StatisticsYear;
import com.brameria.hanergy.dialog.SelectYearDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MonitorRequest;
import com.brameria.hanergy.net.response.StatisticsYearResponse;
import com.brameria.hanergy.ui.view.MyChart;
import com.brameria.hanergy.utils.DateUtils;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.MathUtils;
import com.brameria.hanergy.utils.NumberUtils;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class YearFragment extends BaseFragment {

	private StatisticsActivity act;
	private String deviceNum;
	/**
	 * Sort value sent with every request and passed to setData; nothing here changes it.
	 */
	private int sort = 3;
	@ViewInject(R.id.tv_tip1)
	private TextView tv_tip1;
	@ViewInject(R.id.iv_FAQ)
	private ImageView iv_FAQ;
	@ViewInject(R.id.tv_deviceName)
	private TextView tv_deviceName;
	@ViewInject(R.id.tv_elecSum)
	private TextView tv_elecSum;
	@ViewInject(R.id.tv_tip2)
	private TextView tv_tip2;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.layout_time)
	private LinearLayout layout_time;
	@ViewInject(R.id.layout_info)
	private LinearLayout layout_info;
	@ViewInject(R.id.tv_dayWorkTime)
	private TextView tv_dayWorkTime;
	@ViewInject(R.id.chart)
	private MyChart mChart;
	/**
	 * Year used when the screen opens; dataRequest takes its own year parameter and does not
	 * update this field.
	 */
	private String time;
	private String name;
	/**
	 * Original gatherMonth strings from the last response, index-aligned with listData, kept
	 * because each bean's gatherMonth is overwritten with a short label.
	 */
	private List<String> list;
	/**
	 * Chart data reused across responses; it is cleared and refilled on each successful month
	 * history.
	 */
	private List<ClockHistory> listData;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			deviceNum = bundle.getString("deviceNum");
			name = bundle.getString("name");
			time = bundle.getString("time");
		}
		return inflater.inflate(R.layout.fragment_statistics, container,
				false);
	}

	@Override
	public void inits() {
		act = (StatisticsActivity) getActivity();
		// Both lists are created here, so inits must run before any response or double-click uses
		// them.
		list = new ArrayList<String>();
		listData = new ArrayList<ClockHistory>();
	}

	@Override
	public void dealLogicAfterInits() {
		tv_tip1.setText("本年累计发电");
		tv_tip2.setText("本年发电时长");
		iv_FAQ.setOnClickListener(this);
		layout_time.setOnClickListener(this);
		layout_info.setOnClickListener(this);

		// With no year argument the current year is used, except on January 1, when the previous
		// year is chosen: a date in year N ending in -01-01 gives N-1, and any other day gives N.
		// The substrings rely on the yyyy-MM-dd format requested just above.
		if (TextUtils.isEmpty(time)) {
			time = DateUtils.currentDateByFormat("yyyy-MM-dd");
			if ("01".equals(time.substring(5, 7))
					&& "01".equals(time.substring(8, 10))) {
				Integer temp = Integer.valueOf(time.substring(0, 4)) - 1;
				time = String.valueOf(temp);
			} else {
				time = time.substring(0, 4);
			}
		}
		tv_time.setText(time);
		dataRequest(time);
		mChart.setOnDoubleClickListener(new MyChart.OnDoubleClickListener() {
			@Override
			public void onDoubleClick(int which, ClockHistory bean) {
				LogUtils.i("点击的月份：" + list.get(which));
				act.checkedChange(1, list.get(which));
			}
		});

		// 设置电站名称和设备号
		if ("演示设备".equals(name)) {
			tv_deviceName.setText(name);
		} else {
			String title = "";
			if (MyApplication.getIdentity() == 1) {
				if (!TextUtils.isEmpty(name)) {
					title = name + "电站-";
				}
			} else {
				if (!TextUtils.isEmpty(name)) {
					title = name + "用户-";
				}
			}
			if (!TextUtils.isEmpty(deviceNum)) {
				title = title + deviceNum;
			}
			if (!TextUtils.isEmpty(title)) {
				tv_deviceName.setText(title);
			}
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.layout_info:
			if (iv_FAQ.getVisibility() == View.INVISIBLE) {
				iv_FAQ.setVisibility(View.VISIBLE);
			} else {
				iv_FAQ.setVisibility(View.INVISIBLE);
			}
			break;

		case R.id.iv_FAQ:
			ScreenManager.skip(getActivity(), FAQActivity.class);
			break;

		// Opens a full-width picker anchored to the bottom of the screen; the chosen year goes
		// straight to dataRequest, and the year label changes only when that request succeeds.
		case R.id.layout_time:
			SelectYearDialog dialog = new SelectYearDialog(getActivity(),
					new SelectYearDialog.OnCallBack() {
						@Override
						public void onCommit(String time) {
							dataRequest(time);
						}
					});
			WindowManager m = (WindowManager) getActivity().getSystemService(
					Context.WINDOW_SERVICE);
			Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
			// The width is set to the display width before show, so the dialog spans the whole
			// screen.
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = d.getWidth();
			dialog.getWindow().setAttributes(p);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM); // 显示主体窗口置底
			window.setWindowAnimations(R.style.dialog_style); // 动画
			dialog.show();
			break;
		}
	}

	/**
	 * 请求数据
	 * 
	 * @param time
	 */
	public void dataRequest(final String time) {
		String userId = MyApplication.getId();
		// The parameter time shadows the field, so the requested year drives the request, the
		// chart and the label, while the field keeps the initial year.
		MonitorRequest.getDsviceStaticsInfo(null, userId, time, sort, MyApplication.getIdentity(),
				deviceNum, new ErrorCallBack() {

					@Override
					public void onSuccess(String jsonString) {

						StatisticsYearResponse response = JsonHelper
								.jsonToObject(jsonString,
										StatisticsYearResponse.class);
						// As in the total view, the response decides the header only when no name
						// argument was given; identity 1 uses name, and other identities use
						// realname.
						if (TextUtils.isEmpty(name)) {
							if(response.deviceCode != null && response.deviceCode.equals(SharedPrefUtils
									.readString("demo_device"))){
								tv_deviceName.setText("演示设备");
							}else{
								String title = "";
								if (MyApplication.getIdentity() == 1) {
									if (!TextUtils.isEmpty(response.name)) {
										title = response.name + "电站-";
									}
								} else {
									if (!TextUtils.isEmpty(response.realname)) {
										title = response.realname + "用户-";
									}
								}
								if (!TextUtils.isEmpty(response.deviceCode)) {
									title = title + response.deviceCode;
								}
								if (!TextUtils.isEmpty(title)) {
									tv_deviceName.setText(title);
								}
							}

						}
						if (response.runData != null) {
							mChart.setVisibility(View.VISIBLE);
							setTextForStatic(response.runData);
							if (response.runData.monthHistory != null) {
								mChart.setPopSizeBig(true);
								// Both lists are cleared together so they stay index-aligned with
								// the new history.
								list.clear();
								listData.clear();
								listData.addAll(response.runData.monthHistory);
								for (int i = 0; i < listData.size(); i++) {
									ClockHistory bean = listData.get(i);
									// The full month string is stored before it is shortened.
									// Example: a value ending in -03 becomes 03, which is below
									// 10, so only its second character 3 is kept; a value ending
									// in -11 stays 11.
									String month = bean.gatherMonth;
									list.add(month);
									month = month.substring(month
											.lastIndexOf("-") + 1);
									if (Integer.valueOf(month) < 10) {
										month = month.substring(1, 2);
									}
									bean.gatherMonth = month;
								}
								// The chart gets the shortened labels plus the year's work time,
								// reduce sum and the requested year.
								mChart.setData(sort, listData,
										response.runData.yearWorkTime,
										response.runData.yearReduceSum, time,
										true);
							}
						}
						// The label switches to the requested year only here, on success, after a
						// null check on the view.
						if (tv_time != null) {
							tv_time.setText(time);
						}
					}

					@Override
					public void onError(String str) {
						// A failure shows the message as a toast and still reveals the chart; the
						// year label keeps its previous value.
						ToastUtils.showShort(str);
						mChart.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 顶部工作时间和发电量文本
	 * 
	 * @param bean
	 */
	private void setTextForStatic(StatisticsYear bean) {
		// Cleared first because the texts are built with append; otherwise repeated responses
		// would be concatenated.
		tv_elecSum.setText("");
		tv_dayWorkTime.setText("");
		if (getActivity()!=null) {
			int pixTip = getActivity().getResources()
					.getDimensionPixelOffset(R.dimen.sp_14);
			int pixNum = getActivity().getResources()
					.getDimensionPixelOffset(R.dimen.sp_20);
			int colorTip = getActivity().getResources().getColor(
					R.color.black_light);
			int colorNum = getActivity().getResources().getColor(
					R.color.black_deep);
			// The value is rounded to one decimal by keepPrecision, checked by biggerThan1W for
			// the 万 unit prefix, then formatted by dataChanges. The number uses sp_20 in the deep
			// color and the unit sp_14 in the light color.
			if (!TextUtils.isEmpty(bean.yearElecSum)) {
				boolean isBiggerThan1W = MathUtils.biggerThan1W(NumberUtils
						.keepPrecision(bean.yearElecSum, 1));
				String temp = MathUtils.dataChanges(NumberUtils
						.keepPrecision(bean.yearElecSum, 1));
				tv_elecSum.append(MathUtils.addBlackColorSpan(temp, colorNum,
						pixNum, true));
				tv_elecSum.append(MathUtils.addBlackColorSpan((isBiggerThan1W ? " 万"
						: "") + " 度", colorTip, pixTip, false));
			} else {
				tv_elecSum.setText("~度");
			}
			if (!TextUtils.isEmpty(bean.yearWorkTime)) {
				String temp = MathUtils.dataChanges(NumberUtils
						.keepPrecision(bean.yearWorkTime, 1));
				tv_dayWorkTime.append(MathUtils.addBlackColorSpan(temp,
						colorNum, pixNum, true));
				// Unlike the energy line, the work-time unit here never gets the 万 prefix.
				tv_dayWorkTime.append(MathUtils.addBlackColorSpan(" 小时",
						colorTip, pixTip, false));
			} else {
				tv_dayWorkTime.setText("~小时");
			}

		}else{
			// Without an activity there are no resources to read, so only the placeholders are
			// shown.
			tv_elecSum.setText("~度");
			tv_dayWorkTime.setText("~小时");
		}
	}

	/**
	 * Entry point for the activity to switch the year; null or empty input is ignored, and
	 * anything else follows the same path as the picker.
	 */
	public void changTime(String time) {
		if (!TextUtils.isEmpty(time)) {
			LogUtils.i("切换到年的时间：" + time);
			dataRequest(time);
		}
	}
}
