/*
 * Shows lifetime (cumulative) generation statistics for one device. setContentLayout reads the
 * deviceNum and name arguments, inits caches the hosting StatisticsActivity, and
 * dealLogicAfterInits sets the fixed labels, starts dataRequest and builds the header title. The
 * success callback parses a StatisticsTotalResponse and may rebuild the header from server fields
 * when no name was passed. It then writes the summary texts through setTextForStatic and feeds the
 * yearly history to MyChart. A double-click on a chart bar hands that bar's year back to the
 * activity through checkedChange, so inits must have run first.
 */
package com.brameria.hanergy.ui.statistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.BaseFragment;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.ClockHistory;
import com.brameria.hanergy.bean.StatisticsTotal;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MonitorRequest;
import com.brameria.hanergy.net.response.StatisticsTotalResponse;
import com.brameria.hanergy.ui.view.MyChart;
import com.brameria.hanergy.utils.MathUtils;
import com.brameria.hanergy.utils.NumberUtils;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TotalFragment extends BaseFragment {

	/**
	 * Hosting activity, cast in inits; the chart's double-click listener depends on it being set.
	 */
	private StatisticsActivity act;
	private String deviceNum;
	@ViewInject(R.id.tv_tip1)
	private TextView tv_tip1;
	@ViewInject(R.id.iv_FAQ)
	private ImageView iv_FAQ;
	@ViewInject(R.id.iv_time)
	private ImageView iv_time;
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
	 * Display name from the arguments; when it is empty, the header is built from the server
	 * response in dataRequest instead.
	 */
	private String name;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		// If there are no arguments, deviceNum and name stay null, and the header is left to the
		// server response.
		Bundle bundle = getArguments();
		if (bundle != null) {
			deviceNum = bundle.getString("deviceNum");
			name = bundle.getString("name");
		}
		return inflater.inflate(R.layout.fragment_statistics, container,
				false);
	}

	@Override
	public void inits() {
		act = (StatisticsActivity) getActivity();
	}

	@Override
	public void dealLogicAfterInits() {
		tv_tip1.setText("总共累计发电");
		tv_tip2.setText("累计发电时长");
		iv_FAQ.setOnClickListener(this);
		layout_time.setOnClickListener(this);
		layout_info.setOnClickListener(this);
		// The total view has no period picker, so the time label is fixed text and its arrow icon
		// is hidden.
		tv_time.setText("累计");
		iv_time.setVisibility(View.GONE);
		dataRequest();
		// Double-clicking a bar passes 2 and that bar's gatherYear to the activity's
		// checkedChange.
		mChart.setOnDoubleClickListener(new MyChart.OnDoubleClickListener() {
			@Override
			public void onDoubleClick(int which, ClockHistory bean) {
				act.checkedChange(2, bean.gatherYear);
			}
		});

		// 设置电站名称和设备号
		if ("演示设备".equals(name)) {
			tv_deviceName.setText(name);
		} else {
			// Example: identity 1, name A and deviceNum D1 give A电站-D1; with an empty name only D1
			// is shown; if both are empty the header keeps its layout text.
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
			// Tapping the info row toggles the FAQ icon; only INVISIBLE counts as hidden, so any
			// other state is switched to INVISIBLE.
			if (iv_FAQ.getVisibility() == View.INVISIBLE) {
				iv_FAQ.setVisibility(View.VISIBLE);
			} else {
				iv_FAQ.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.iv_FAQ:
			ScreenManager.skip(getActivity(), FAQActivity.class);
			break;
		}
	}

	/**
	 * 请求数据
	 * 
	 */
	public void dataRequest() {
		String userId = MyApplication.getId();
		// Passes null for the time argument and 4 as the sort value, the same 4 later given to
		// setData.
		MonitorRequest.getDsviceStaticsInfo(null, userId, null, 4, MyApplication.getIdentity(), deviceNum,
				new ErrorCallBack() {
					@Override
					public void onSuccess(String jsonString) {
						StatisticsTotalResponse response = JsonHelper
								.jsonToObject(jsonString,
										StatisticsTotalResponse.class);
						// The response decides the header only when no name came in through the
						// arguments; otherwise the title set in dealLogicAfterInits stays.
						if (TextUtils.isEmpty(name)) {
							// A response without deviceCode is not the demo device.
							if(response.deviceCode != null && response.deviceCode.equals(SharedPrefUtils
									.readString("demo_device"))){
								tv_deviceName.setText("演示设备");
							}else{
								String title = "";
								// Identity 1 uses the response's name field with the station
								// suffix; any other identity uses realname with the user suffix.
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
						// Without runData, neither the summary texts nor the chart change; the
						// chart is drawn only when yearsHistory is present.
						if (response.runData != null) {
							mChart.setVisibility(View.VISIBLE);
							setTextForStatic(response.runData);
							if (response.runData.yearsHistory != null) {
								mChart.setPopSizeBig(true);
								mChart.setData(4,	response.runData.yearsHistory,
										response.runData.totalWorkTime,
										response.runData.totalReduceSum,
										"", true);
							}
						}
					}
					@Override
					public void onError(String result) {
						// After the inherited error handling, the chart is still made visible.
						super.onError(result);
						mChart.setVisibility(View.VISIBLE);
					}
				});
	}

	/**
	 * 顶部工作时间和发电量文本
	 * 
	 * @param runData
	 */
	private void setTextForStatic(StatisticsTotal runData) {
		// Both views are cleared first because the values are added with append; without this, a
		// second response would be concatenated onto the first.
		tv_elecSum.setText("");
		tv_dayWorkTime.setText("");
		// Sizes and colors come from the activity's resources, so a detached fragment only gets
		// the placeholder texts.
		if (getActivity()!=null) {
			int pixTip = getActivity().getResources()
					.getDimensionPixelOffset(R.dimen.sp_14);
			int pixNum = getActivity().getResources()
					.getDimensionPixelOffset(R.dimen.sp_20);
			int colorTip = getActivity().getResources().getColor(
					R.color.black_light);
			int colorNum = getActivity().getResources().getColor(
					R.color.black_deep);
			if (!TextUtils.isEmpty(runData.totalElecSum)) {
				// The value is rounded to one decimal by keepPrecision, checked by biggerThan1W to
				// decide the 万 unit prefix, then formatted by dataChanges. The number uses sp_20
				// in the deep color and the unit sp_14 in the light color.
				boolean isBiggerThan1W = MathUtils.biggerThan1W(NumberUtils
						.keepPrecision(runData.totalElecSum, 1));
				String temp = MathUtils.dataChanges(NumberUtils
						.keepPrecision(runData.totalElecSum, 1));
				tv_elecSum.append(MathUtils.addBlackColorSpan(temp, colorNum,
						pixNum, true));
				tv_elecSum
						.append(MathUtils.addBlackColorSpan((isBiggerThan1W ? " 万"
								: "") + " 度", colorTip, pixTip, false));
			} else {
				// A null or empty total shows a placeholder followed by the unit.
				tv_elecSum.setText("~度");
			}
			if (!TextUtils.isEmpty(runData.totalWorkTime)) {
				String temp = MathUtils.dataChanges(NumberUtils
						.keepPrecision(runData.totalWorkTime, 1));
				tv_dayWorkTime.append(MathUtils.addBlackColorSpan(temp,
						colorNum, pixNum, true));
				tv_dayWorkTime.append(MathUtils.addBlackColorSpan((MathUtils.biggerThan1W(NumberUtils
						.keepPrecision(runData.totalWorkTime, 1)) ? " 万" : "") + " 小时",
						colorTip, pixTip, false));
			} else {
				tv_dayWorkTime.setText("~小时");
			}
		}else{
			tv_elecSum.setText("~度");
			tv_dayWorkTime.setText("~小时");
		}
	}
}
