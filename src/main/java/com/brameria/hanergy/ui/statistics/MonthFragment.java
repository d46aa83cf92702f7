/*
 * Shows one month of generation statistics for a device as a chart plus two summary lines. The
 * arguments supply the device number, display name and an optional month. dealLogicAfterInits
 * picks a default month when none is given and calls dataRequest, which fetches that month with
 * sort, fills the parallel lists list and listData, and hands them to the chart. Double-tapping a
 * chart point sends that point's full date to the hosting StatisticsActivity, and choosing a month
 * in the dialog or calling changTime fetches again.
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
import com.brameria.hanergy.bean.StatisticsMonth;
import com.brameria.hanergy.dialog.SelectMonthDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MonitorRequest;
import com.brameria.hanergy.net.response.StatisticsMonthResponse;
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

public class MonthFragment extends BaseFragment {
	@ViewInject(R.id.chart)
	private MyChart mChart;
	/** 本月累计发电 */
	@ViewInject(R.id.tv_elecSum)
	private TextView tv_elecSum;

	@ViewInject(R.id.tv_dayWorkTime)
	private TextView tv_dayWorkTime;

	@ViewInject(R.id.iv_FAQ)
	private ImageView iv_FAQ;

	@ViewInject(R.id.tv_time)
	private TextView tv_time;

	@ViewInject(R.id.tv_tip1)
	private TextView tv_tip1;
	@ViewInject(R.id.tv_tip2)
	private TextView tv_tip2;
	@ViewInject(R.id.layout_time)
	private LinearLayout layout_time;

	@ViewInject(R.id.layout_info)
	private LinearLayout layout_info;

	@ViewInject(R.id.tv_deviceName)
	private TextView tv_deviceName;

	private String deviceNum;

	private String name;

	private String time;

	/**
	 * Chart entries; dataRequest rewrites each gatherDay in place to the bare day number.
	 */
	private List<ClockHistory> listData;

	private StatisticsActivity act;

	/**
	 * Parallel to listData: index i keeps entry i's gatherDay as received, before trimming, so a
	 * chart tap can pass the full date on.
	 */
	private List<String> list;

	/**
	 * Request type sent by dataRequest and reused as the chart's first setData argument.
	 */
	private int sort = 2;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		// Without arguments all three fields stay null, so dealLogicAfterInits computes a month
		// and the label comes from the response.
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
		// The cast fails unless the host activity is a StatisticsActivity, which the double-tap
		// handler needs.
		act = (StatisticsActivity) getActivity();
		list = new ArrayList<String>();
		listData = new ArrayList<ClockHistory>();
	}

	@Override
	public void dealLogicAfterInits() {

		tv_tip1.setText("本月累计发电");
		tv_tip2.setText("本月发电时长");

		layout_time.setOnClickListener(this);
		iv_FAQ.setOnClickListener(this);
		layout_info.setOnClickListener(this);

		// With no month given, the current date is cut to its first seven characters ("yyyy-MM");
		// when its day part is "01", DateUtils.getLastMonth supplies the month instead.
		if (TextUtils.isEmpty(time)) {
			time = DateUtils.currentDateByFormat("yyyy-MM-dd");
			if ("01".equals(time.substring(8, 10))) {
				time = DateUtils.getLastMonth();
			} else {
				time = time.substring(0, 7);
			}
		}
		tv_time.setText(time);
		dataRequest(time);

		mChart.setOnDoubleClickListener(new MyChart.OnDoubleClickListener() {

			@Override
			public void onDoubleClick(int action, ClockHistory data) {
				// action is used as an index into list, so the untrimmed date is passed; position
				// 0 asks the activity to switch to the day tab with that date.
				act.checkedChange(0, list.get(action));
			}
		});

		// The demo label is shown unchanged; otherwise the label is name plus a station suffix for
		// identity 1 or a user suffix for other identities, then deviceNum, e.g. name "A",
		// deviceNum "123" and identity 1 give "A电站-123". If both are empty the view keeps its
		// layout text.
		if ("演示设备".equals(name)) {
			tv_deviceName.setText(name);
		} else {
			String myName = "";
			if (MyApplication.getIdentity() == 1) {
				if (!TextUtils.isEmpty(name)) {
					myName += name + "电站-";
				}
			} else {
				if (!TextUtils.isEmpty(name)) {
					myName += name + "用户" + "-";
				}
			}

			if (!TextUtils.isEmpty(deviceNum)) {
				myName += deviceNum;
			}

			if (!TextUtils.isEmpty(myName)) {
				tv_deviceName.setText(myName);
			}
		}

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_FAQ:
			ScreenManager.skip(getActivity(), FAQActivity.class);
			break;
		case R.id.layout_time:
			SelectMonthDialog dialog = new SelectMonthDialog(getActivity(),
					new SelectMonthDialog.OnCallBack() {

						@Override
						public void onCommit(String time) {
							dataRequest(time);
						}
					});
			WindowManager wm = (WindowManager) getActivity().getSystemService(
					Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// The dialog window is widened to the full display width and anchored at the bottom
			// with the dialog_style animation before it is shown.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			dialog.getWindow().setAttributes(lp);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialog_style);
			dialog.show();
			break;
		case R.id.layout_info:
			// Toggles the FAQ icon between visible and invisible, so it keeps its space in the
			// layout.
			if (iv_FAQ.getVisibility() == View.INVISIBLE) {
				iv_FAQ.setVisibility(View.VISIBLE);
			} else {
				iv_FAQ.setVisibility(View.INVISIBLE);
			}

			break;
		default:
			break;
		}
	}

	/** 获取设备月历史数据 */
	public void dataRequest(String Time) {
		final String uid = MyApplication.getId();
		MonitorRequest.getDsviceStaticsInfo(null, uid, Time, sort,
				MyApplication.getIdentity(), deviceNum,
				new ErrorCallBack() {

					@Override
					public void onSuccess(String result) {
						StatisticsMonthResponse statisticsResponse = JsonHelper
								.jsonToObject(result,
										StatisticsMonthResponse.class);
						// Only when no name came in the arguments is the label built from the
						// response, by the same rules but with name or realname and deviceCode; a
						// deviceCode equal to the stored "demo_device" value shows the demo label.
						if (TextUtils.isEmpty(name)) {
							if (statisticsResponse.deviceCode != null && statisticsResponse.deviceCode
									.equals(SharedPrefUtils
											.readString("demo_device"))) {
								tv_deviceName.setText("演示设备");
							} else {
								String myName = "";
								if (MyApplication.getIdentity() == 1) {
									if (!TextUtils
											.isEmpty(statisticsResponse.name)) {
										myName += statisticsResponse.name
												+ "电站-";
									}
								} else {
									if (!TextUtils
											.isEmpty(statisticsResponse.realname)) {
										myName += statisticsResponse.realname
												+ "用户" + "-";
									}
								}
								if (!TextUtils
										.isEmpty(statisticsResponse.deviceCode)) {
									myName += statisticsResponse.deviceCode;
								}
								
								if (!TextUtils.isEmpty(myName)) {
									tv_deviceName.setText(myName);
								}
							}
						}

						// If runData is null, the chart and summary text keep their previous
						// content.
						if (statisticsResponse.runData != null) {
							mChart.setVisibility(View.VISIBLE);
							setTextForStatic(statisticsResponse.runData);
							if (statisticsResponse.runData.dayHistroy != null) {
								// Both lists are cleared and refilled together so that index i
								// refers to the same day in each.
								list.clear();
								listData.clear();
								listData.addAll(statisticsResponse.runData.dayHistroy);

								for (int i = 0; i < listData.size(); i++) {
									ClockHistory data = listData.get(i);
									String s = data.gatherDay;
									list.add(s);
									// Only the text after the last '-' is kept and a leading zero
									// is dropped, e.g. "-07" becomes "7" while "-12" stays "12".
									s = s.substring(s.lastIndexOf("-") + 1);
									if (Integer.valueOf(s) < 10) {
										s = s.substring(1, 2);
									}
									data.gatherDay = s;
								}

								// The first argument, sort, is the type passed in the request and
								// selects the month layout.
								mChart.setData(sort, listData,
										statisticsResponse.runData.monthWorkTime,
										statisticsResponse.runData.monthReduceSum,
										Time, true);
								mChart.setPopSizeBig(true);
							}
						}
						
						// tv_time changes only when a response arrives, so a failed request leaves
						// the earlier month shown.
						if(tv_time!=null){
							tv_time.setText(Time);
						}
					
					}

					@Override
					public void onError(String msg) {
						// On failure the message is toasted and the chart is made visible with its
						// previous data.
						ToastUtils.showShort(msg);
					     mChart.setVisibility(View.VISIBLE);
					}
				});
	}

	/** 设置底部的文字 */
	private void setTextForStatic(StatisticsMonth monthData) {
		// Both views are cleared first because the values below are appended as styled spans.
		tv_elecSum.setText("");
		tv_dayWorkTime.setText("");

		// Without an attached activity there are no resources, so both lines fall back to "~"
		// placeholders.
		if (getActivity() != null) {
			int sp14 = getActivity().getResources().getDimensionPixelOffset(
					R.dimen.sp_14);
			int sp20 = getActivity().getResources().getDimensionPixelOffset(
					R.dimen.sp_20);

			int color1 = getActivity().getResources().getColor(
					R.color.black_light);
			int color2 = getActivity().getResources().getColor(
					R.color.black_deep);

			// 本月累计发电量
			if (!TextUtils.isEmpty(monthData.monthElecSum)) {
				// The sum is rounded to one decimal by keepPrecision, passed through dataChanges
				// and drawn in the deep colour at sp_20. The unit follows in the light colour at
				// sp_14, with " 万" placed before " 度" when biggerThan1W holds for the rounded
				// value.
				tv_elecSum.append(MathUtils.addBlackColorSpan(MathUtils
						.dataChanges(NumberUtils.keepPrecision(
								monthData.monthElecSum, 1)), color2, sp20,
						true));
				tv_elecSum.append(MathUtils.addBlackColorSpan(
						(MathUtils.biggerThan1W(NumberUtils.keepPrecision(
								monthData.monthElecSum, 1)) ? " 万" : "") + " 度",
						color1, sp14, false));
			} else {
				tv_elecSum.setText("~" + "度");
			}

			// 本月发电时长
			if (!TextUtils.isEmpty(monthData.monthWorkTime)) {
				tv_dayWorkTime.append(MathUtils.addBlackColorSpan(MathUtils
						.dataChanges(NumberUtils.keepPrecision(
								monthData.monthWorkTime, 1)), color2, sp20,
						true));
				tv_dayWorkTime.append(MathUtils.addBlackColorSpan(" 小时",
						color1, sp14, false));
			} else {
				tv_dayWorkTime.setText("~小时");
			}
		} else {
			tv_elecSum.setText("~" + "度");
			tv_dayWorkTime.setText("~小时");
		}
	}

	/** 切换到月的时间 */
	public void changTime(String time) {
		// Empty input is ignored; the time field is not updated, and only a new request is made.
		if (!TextUtils.isEmpty(time)) {
			LogUtils.i("切换到月的时间：" + time);
			dataRequest(time);
		}
	}

}
