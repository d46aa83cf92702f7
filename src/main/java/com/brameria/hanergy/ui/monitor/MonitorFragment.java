/*
 * Shows one device's live-monitoring card and lets the user move to another device by arrows or
 * horizontal flings. MonitorActivity supplies a Bundle, either after init or each time the
 * fragment is shown again. setData copies its strings into fields and, when a device number and
 * city code are present, calls dataRequest. The request callback fills the weather, status,
 * totals, progress ring and hourly chart, and copies the same values into a Table_Monitor record.
 * Refresh and device-name taps reuse the fields that setData last stored.
 */
package com.brameria.hanergy.ui.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.BaseFragment;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.ClockHistory;
import com.brameria.hanergy.bean.MonitorInfo;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.database.DeviceHelper;
import com.brameria.hanergy.database.table.Table_Monitor;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MonitorRequest;
import com.brameria.hanergy.net.response.MonitorDataResponse;
import com.brameria.hanergy.ui.my.provider.P_DeviceDetailsActivity;
import com.brameria.hanergy.ui.my.user.U_MyDeviceDetailsActivity;
import com.brameria.hanergy.ui.my.user.U_ShareDeviceDetailsActivity;
import com.brameria.hanergy.ui.view.MyChart;
import com.brameria.hanergy.ui.view.MySwepRefreshView;
import com.brameria.hanergy.utils.DateUtils;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.MathUtils;
import com.brameria.hanergy.utils.NumberUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.utils.VerifyCheck;
import com.brameria.hanergy.utils.WeatherUtils;
import com.brameria.hanergy.widget.MyProgressAnimation;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 实时监控card界面
 */
public class MonitorFragment extends BaseFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Pull-to-refresh container; its spinner is stopped in both request callbacks, and in
	 * onRefresh when there is nothing to request.
	 */
	@ViewInject(R.id.layout_refresh)
	private MySwepRefreshView layout_refresh;
	/**
	 * Touches on this layout are fed to mGestureDetector, which is how flings switch devices.
	 */
	@ViewInject(R.id.layout_all)
	private LinearLayout layout_all;
	@ViewInject(R.id.tv_cityName)
	private TextView tv_cityName;
	@ViewInject(R.id.tv_deviceName)
	private TextView tv_deviceName;
	@ViewInject(R.id.iv_weather)
	private ImageView iv_weather;
	@ViewInject(R.id.iv_device)
	private ImageView iv_device;
	@ViewInject(R.id.iv_communication)
	private ImageView iv_communication;
	@ViewInject(R.id.tv_temperature)
	private TextView tv_temperature;
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_device)
	private TextView tv_device;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;
	@ViewInject(R.id.tv_communication)
	private TextView tv_communication;
	@ViewInject(R.id.tv_totalElecSum)
	private TextView tv_totalElecSum;
	@ViewInject(R.id.tv_dayWorkTime)
	private TextView tv_dayWorkTime;
	/**
	 * Progress ring; every update goes through setParam(progressValue, dayElecSumText).
	 */
	@ViewInject(R.id.tv_progress)
	private MyProgressAnimation tv_progress;

	/**
	 * Chart of the hourly history; it is always given series 1 and today's date.
	 */
	@ViewInject(R.id.chart)
	public MyChart mChart;

	/**
	 * Device fields below are filled only by setData; in demo mode only device_num, city_code,
	 * name and type are rewritten, so the rest keep earlier values.
	 */
	private String deviceId;
	private String device_num;
	private String isMon;

	private String bindDeviceId;
	private String parentId;

	private String is_reviewed;
	private String share_id;

	private String city_code;
	private String name;
	/**
	 * Selects the details screen on a device-name tap: "0", "1" and "2" each open their own
	 * screen, and any other value shows a toast.
	 */
	private String type;
	private String type_name;

	private String power;

	private GestureDetector mGestureDetector;
	/**
	 * Minimum fling distance in MotionEvent coordinates (pixels), used for both horizontal and
	 * vertical flings.
	 */
	private int verticalMinistance = 100;
	/**
	 * Minimum absolute fling speed; GestureDetector reports velocity in pixels per second.
	 */
	private int minVelocity = 8;

	/**
	 * Host activity, cached in setContentLayout; its isDemo value "1" switches every handler into
	 * demo behaviour.
	 */
	private MonitorActivity activity;

	private View view;

	/**
	 * Monitoring record for the latest successful response; it is recreated on each non-null
	 * response, and setTextForStatic writes into it, so it must exist before that call.
	 */
	private Table_Monitor t_monitor;

	@Override
	public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_monitor, null);
		// The cast ties this fragment to MonitorActivity; any other host throws ClassCastException
		// here.
		activity = (MonitorActivity) getActivity();
		return view;
	}

	/**
	 * Copies device fields from the bundle, then starts a data request and sets the device title;
	 * a null bundle changes nothing.
	 */
	public void setData(Bundle bundle) {
		if (bundle != null) {
			if ("1".equals(activity.isDemo)) {
				LogUtils.i("加载Fragment数据");
				device_num = bundle.getString("device_num");
				city_code = bundle.getString("city_code");
				name = bundle.getString("name");
				type = bundle.getString("type");

			} else {
				LogUtils.i("加载Fragment数据");
				deviceId = bundle.getString("device_id");// 设备id
				device_num = bundle.getString("device_num");
				isMon = bundle.getString("isMon");

				bindDeviceId = bundle.getString("bindDeviceId");
				parentId = bundle.getString("parentId");

				is_reviewed = bundle.getString("is_reviewed");
				share_id = bundle.getString("share_id");

				city_code = bundle.getString("city_code");
				name = bundle.getString("name");
				type = bundle.getString("type");
				type_name = bundle.getString("type_name");

				power = bundle.getString("power");
			}
			// Without both a device number and a city code, no request is made and the card keeps
			// its earlier content and title.
			if (!TextUtils.isEmpty(device_num) && !TextUtils.isEmpty(city_code)) {
				dataRequest(device_num, city_code);
				// Title format depends on identity: for example name "A", number "123" and
				// identity 1 give "A电站-123", while identity 2 gives "A用户-123"; other identities
				// leave the title unchanged.
				if ("演示设备".equals(name)) {
					tv_deviceName.setText("演示设备");
				} else if (MyApplication.getIdentity() == 1) {
					tv_deviceName.setText(name + "电站" + "-" + device_num);
				} else if (MyApplication.getIdentity() == 2) {
					tv_deviceName.setText(name + "用户" + "-" + device_num);
				}

			}
		}

	}

	@Override
	public void inits() {
		// Gestures are read on layout_all rather than on the whole fragment view.
		mGestureDetector = new GestureDetector(getActivity(),
				new LearnGestureListener());
		layout_all.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});

		// The date label is set once here, so it is not updated while the fragment stays alive.
		tv_date.setText(DateUtils.currentDateByFormat("yyyy-MM-dd"));

		layout_refresh.setColorSchemeResources(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		layout_refresh.setOnRefreshListener(this);
		tv_deviceName.setOnClickListener(this);

	}

	/**
	 * Wires the arrows and loads the first bundle; it runs after inits, so the views it touches
	 * are already bound.
	 */
	@Override
	public void dealLogicAfterInits() {
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		Bundle bundle = ((MonitorActivity) getActivity()).getFragmentData();
		LogUtils.i("获取Fragment数据：" + bundle);
		if (bundle != null) {
			setData(bundle);
		}
	}

	/**
	 * Reloading on show makes a fragment that was hidden and later shown again pick up whatever
	 * device bundle the activity now holds.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.i("onHiddenChanged:" + hidden);
		if (!hidden) {
			Bundle bundle = ((MonitorActivity) getActivity()).getFragmentData();
			LogUtils.i("获取Fragment数据：" + bundle);
			if (bundle != null) {
				setData(bundle);
			}
		}
	}

	/**
	 * In demo mode the stored demo device and default city are requested instead of the fields.
	 */
	@Override
	public void onRefresh() {
		if ("1".equals(activity.isDemo)) {
			dataRequest(SharedPrefUtils.readString("demo_device"),
					SharedPrefUtils.readString("default_city_code"));
		} else {
			if (!TextUtils.isEmpty(device_num) && !TextUtils.isEmpty(city_code)) {
				dataRequest(device_num, city_code);
			} else {
				// No request means no callback will stop the spinner, so it is stopped here.
				layout_refresh.setRefreshing(false);
			}
		}

	}

	/**
	 * Device-name taps open a details screen chosen by type; the arrow taps switch devices.
	 */
	@Override
	public void onClickEvent(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.tv_deviceName:
			if ("0".equals(type)) {// 设备拥有者 我的设备
				intent = new Intent(getActivity(),
						U_MyDeviceDetailsActivity.class);
				intent.putExtra("deviceId", deviceId);
				intent.putExtra("deviceNum", device_num);
				intent.putExtra("isMon", isMon);
				intent.putExtra("bindDeviceId", bindDeviceId);
				intent.putExtra("parentId", parentId);
				intent.putExtra("is_reviewed", is_reviewed);
				// An int extra "type" of 1 is sent for the owner and station screens, but not for
				// the shared screen.
				intent.putExtra("type", 1);
				getActivity().startActivity(intent);
			} else if ("1".equals(type)) {// 被分享者 分享设备
				intent = new Intent(getActivity(),
						U_ShareDeviceDetailsActivity.class);
				intent.putExtra("deviceId", deviceId);
				intent.putExtra("deviceNum", device_num);
				intent.putExtra("bindDeviceId", bindDeviceId);
				intent.putExtra("parentId", parentId);
				intent.putExtra("mobile", MyApplication.getMobile());
				intent.putExtra("share_id", share_id);
				getActivity().startActivity(intent);
			} else if ("2".equals(type)) {// 电站设备
				intent = new Intent(getActivity(),
						P_DeviceDetailsActivity.class);
				intent.putExtra("deviceId", deviceId);
				intent.putExtra("deviceNum", device_num);
				intent.putExtra("isMon", isMon);
				intent.putExtra("bindDeviceId", bindDeviceId);
				intent.putExtra("parentId", parentId);
				intent.putExtra("type", 1);
				getActivity().startActivity(intent);
			} else {
				ToastUtils.showShort("暂无设备详情!");
			}
			break;
		// Left arrow asks for fragment 1 and right arrow for fragment 0, the same as a
		// right-to-left and a left-to-right fling; with a single device in the list only a toast
		// appears.
		case R.id.iv_left:
			if ("1".equals(activity.isDemo)) {
				ToastUtils.showShort("无更多设备");
			} else {
				if (activity.getDeviceListSize() != 1) {
					activity.getFragment(1);
				} else {
					ToastUtils.showShort("无更多设备");
				}
			}
			break;

		case R.id.iv_right:
			if ("1".equals(activity.isDemo)) {
				ToastUtils.showShort("无更多设备");
			} else {
				if (activity.getDeviceListSize() != 1) {
					activity.getFragment(0);
				} else {
					ToastUtils.showShort("无更多设备");
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 实时监控请求
	 */
	public void dataRequest(final String id, final String cityCode) {
		DeviceHelper.getInstance().getInfo(id);
		MonitorRequest.getDsviceMonitoredInfo(null, id, cityCode,
				new ErrorCallBack() {
					@Override
					public void onSuccess(String result) {
						// The spinner is stopped first, so it ends even if later parsing or
						// drawing fails.
						layout_refresh.setRefreshing(false);
						MonitorDataResponse response = JsonHelper
								.jsonToObject(result,
										MonitorDataResponse.class);
						String city = AddreassHelper.getInstance().getCityName(
								cityCode);
						// An unknown city code leaves the previous city label in place.
						if (!TextUtils.isEmpty(city)) {
							tv_cityName.setText(city);
						}
						if (response != null) {
							t_monitor = new Table_Monitor();
							t_monitor.device_num = id;
							t_monitor.cityCode = cityCode;
							if (response.weather != null) {
								iv_weather
										.setImageResource(WeatherUtils
												.weather(response.weather.weatherInf));
								t_monitor.l_tmp = response.weather.l_tmp;
								t_monitor.h_tmp = response.weather.h_tmp;

								// Missing temperatures show as "~": for example l_tmp "12" with an
								// empty h_tmp gives "12℃-~℃".
								if (TextUtils.isEmpty(response.weather.l_tmp)
										&& TextUtils
												.isEmpty(response.weather.h_tmp)) {
									tv_temperature.setText("~℃" + "-"
											+ "~℃");
								} else if (TextUtils.isEmpty(response.weather.l_tmp)) {
									tv_temperature.setText("~℃" + "-"
											+ response.weather.h_tmp + "℃");
								} else if (TextUtils.isEmpty(response.weather.h_tmp)) {
									tv_temperature.setText(response.weather.l_tmp
											+ "℃" + "-" + "~℃");
								} else {
									tv_temperature.setText(response.weather.l_tmp
											+ "℃"
											+ "-"
											+ response.weather.h_tmp
											+ "℃");
								}
							} else {
								tv_temperature.setText("~℃" + "-" + "~℃");
							}
							if (response.status != null) {
								// 设备状态
								if ("0".equals(response.status.runningStatus)) {
									iv_device
											.setImageResource(R.mipmap.icon_device_normal);
									tv_device.setText("设备连接正常");
								} else if ("1"
										.equals(response.status.runningStatus)) {
									iv_device
											.setImageResource(R.mipmap.icon_device_anomaly);
									tv_device.setText("设备连接异常");
								}
								t_monitor.runningStatus = response.status.runningStatus;

								// 通讯状态
								if ("0".equals(response.status.connectionStatus)) {
									iv_communication
											.setImageResource(R.mipmap.icon_communicatio_normal);
									tv_communication.setText("通讯连接正常");
								} else if ("1"
										.equals(response.status.connectionStatus)) {
									iv_communication
											.setImageResource(R.mipmap.icon_communicatio_anomaiy);
									tv_communication.setText("通讯连接异常");
								}
								t_monitor.connectionStatus = response.status.connectionStatus;
							} else {
								iv_device
										.setImageResource(R.mipmap.icon_device_anomaly);
								tv_device.setText("设备连接异常");
								iv_communication
										.setImageResource(R.mipmap.icon_communicatio_anomaiy);
								tv_communication.setText("通讯连接异常");
							}

							if (response.runData != null) {
								setTextForStatic(response.runData);
								// Progress equals dynamicPower times 100, rounded: "0.456" gives
								// Math.round(45.6) = 46. It is forced to 0 when runningStatus is
								// "1" or when dynamicPower is not decimal text.
								if (VerifyCheck
										.isDecimalsVerify(response.runData.dynamicPower)) {
									float percent = Float
											.valueOf(response.runData.dynamicPower);
									if (response.status != null
											&& "1".equals(response.status.runningStatus)) {
										tv_progress
												.setParam(
														0,
														NumberUtils
																.keepPrecision(
																		response.runData.dayElecSum,
																		1));
									} else {
										tv_progress
												.setParam(Math.round(percent * 100),
														NumberUtils
																.keepPrecision(
																		response.runData.dayElecSum,
																		1));
									}
								} else {
									tv_progress.setParam(
											0,
											NumberUtils.keepPrecision(
													response.runData.dayElecSum,
													1));
								}

								t_monitor.dayElecSum = response.runData.dayElecSum;

								if (response.runData.clockHistory != null) {
									// The history is padded to 8 entries: 5 entries gain 3
									// placeholders with an empty date, zero values and isAdd true.
									// With more than 8, size is negative and nothing is added or
									// removed.
									int size = 8 - response.runData.clockHistory
											.size();
									LogUtils.i("size:" + size);
									if (size > 0) {
										for (int i = 0; i < size; i++) {
											ClockHistory ch = new ClockHistory();
											ch.gatherDate = "";
											ch.power = 0;
											ch.elec = 0;
											ch.isAdd = true;

											response.runData.clockHistory
													.add(ch);
										}

									}
									// Each non-empty gatherDate is cut to the text before its
									// first ':' ("14:00" becomes "14"), and that entry's power is
									// divided by 1000 (2500 becomes 2.5). The text must contain
									// ':', or substring(0, -1) throws. Placeholders are skipped
									// because their date is empty.
									for (int i = 0; i < response.runData.clockHistory
											.size(); i++) {
										String str = response.runData.clockHistory
												.get(i).gatherDate;
										if (!TextUtils.isEmpty(str)) {
											str = str
													.substring(0,
															str.indexOf(":"));
											response.runData.clockHistory
													.get(i).gatherDate = str;
											response.runData.clockHistory
													.get(i).power = response.runData.clockHistory
													.get(i).power / 1000f;
										}

									}

									// The chart is redrawn only when clockHistory is present;
									// otherwise it keeps its previous data.
									mChart.setData(
											1,
											response.runData.clockHistory,
											response.runData.dayWorkTime,
											response.runData.dayReduceSum,
											DateUtils
													.currentDateByFormat("yyyy-MM-dd"),
											false);
								}
							} else {
								// Without runData, both totals show "~" placeholders, the chart is
								// cleared and the progress ring is set to 0.
								tv_totalElecSum.setText("");
								tv_dayWorkTime.setText("");
								int sp_small = activity.getResources()
										.getDimensionPixelOffset(R.dimen.sp_14);
								int sp_big = activity.getResources()
										.getDimensionPixelOffset(R.dimen.sp_20);
								int color1 = activity.getResources().getColor(
										R.color.black_light);
								int color2 = activity.getResources().getColor(
										R.color.black_deep);
								tv_totalElecSum.append(MathUtils
										.addBlackColorSpan("设备累计发电\n", color1,
												sp_small, false));
								tv_totalElecSum.append(MathUtils
										.addBlackColorSpan("~", color2, sp_big,
												true));
								tv_dayWorkTime.append(MathUtils
										.addBlackColorSpan("今日发电时长\n",
												color1, sp_small, false));
								tv_dayWorkTime
										.append(MathUtils.addBlackColorSpan(
												"~", color2, sp_big, true));
								tv_dayWorkTime.append(MathUtils
										.addBlackColorSpan(" 小时", color1,
												sp_small, false));

								mChart.setData(
										1,
										null,
										"~",
										"~",
										DateUtils
												.currentDateByFormat("yyyy-MM-dd"),
										false);
								tv_progress.setParam(0, NumberUtils
										.keepPrecision("0", 1));
							}

							// Timestamps the record after all its fields are filled.
							t_monitor.addTime = String
									.valueOf(DateUtils.getCurrentTime());
						} else {
							// A null parsed response resets every panel except the city label to
							// the abnormal or "~" state, the same way onError does.
							mChart.setData(
									1,
									null,
									"~",
									"~",
									DateUtils
											.currentDateByFormat("yyyy-MM-dd"),
									false);
							tv_progress.setParam(0,
									NumberUtils.keepPrecision("0", 1));
							iv_device.setImageResource(R.mipmap.icon_device_anomaly);
							tv_device.setText("设备连接异常");
							iv_communication
									.setImageResource(R.mipmap.icon_communicatio_anomaiy);
							tv_communication.setText("通讯连接异常");
							tv_temperature.setText("~℃" + "-" + "~℃");

							tv_totalElecSum.setText("");
							tv_dayWorkTime.setText("");
							int sp_small = activity.getResources()
									.getDimensionPixelOffset(R.dimen.sp_14);
							int sp_big = activity.getResources()
									.getDimensionPixelOffset(R.dimen.sp_20);
							int color1 = activity.getResources()
									.getColor(R.color.black_light);
							int color2 = activity.getResources()
									.getColor(R.color.black_deep);
							tv_totalElecSum.append(MathUtils
									.addBlackColorSpan("设备累计发电\n", color1,
											sp_small, false));
							tv_totalElecSum.append(MathUtils
									.addBlackColorSpan("~", color2, sp_big,
											true));
							tv_dayWorkTime.append(MathUtils
									.addBlackColorSpan("今日发电时长\n", color1,
											sp_small, false));
							tv_dayWorkTime
									.append(MathUtils.addBlackColorSpan("~",
											color2, sp_big, true));
							tv_dayWorkTime.append(MathUtils.addBlackColorSpan(
									" 小时", color1, sp_small, false));
						}

					}

					@Override
					public void onError(String msg) {
						// The base handler runs first; afterwards the card is reset exactly as for
						// a null response.
						super.onError(msg);
						layout_refresh.setRefreshing(false);
						mChart.setData(1, null, "~", "~",
								DateUtils.currentDateByFormat("yyyy-MM-dd"),
								false);
						tv_progress.setParam(0,
								NumberUtils.keepPrecision("0", 1));
						iv_device.setImageResource(R.mipmap.icon_device_anomaly);
						tv_device.setText("设备连接异常");
						iv_communication
								.setImageResource(R.mipmap.icon_communicatio_anomaiy);
						tv_communication.setText("通讯连接异常");
						tv_temperature.setText("~℃" + "-" + "~℃");
						tv_totalElecSum.setText("");
						tv_dayWorkTime.setText("");
						int sp_small = activity.getResources().getDimensionPixelOffset(
								R.dimen.sp_14);
						int sp_big = activity.getResources().getDimensionPixelOffset(
								R.dimen.sp_20);
						int color1 = activity.getResources()
								.getColor(R.color.black_light);
						int color2 = activity.getResources().getColor(R.color.black_deep);
						tv_totalElecSum.append(MathUtils.addBlackColorSpan(
								"设备累计发电\n", color1, sp_small, false));
						tv_totalElecSum.append(MathUtils.addBlackColorSpan("~",
								color2, sp_big, true));
						tv_dayWorkTime.append(MathUtils.addBlackColorSpan(
								"今日发电时长\n", color1, sp_small, false));
						tv_dayWorkTime.append(MathUtils.addBlackColorSpan("~",
								color2, sp_big, true));
						tv_dayWorkTime.append(MathUtils.addBlackColorSpan(
								" 小时", color1, sp_small, false));
					}

				});

	}

	/**
	 * Rebuilds the total-generation and work-time labels from runData as styled spans, and copies
	 * both raw values into t_monitor.
	 */
	private void setTextForStatic(MonitorInfo data) {
		tv_totalElecSum.setText("");
		tv_dayWorkTime.setText("");
		// getResources needs an attached fragment, so a response that arrives after detach only
		// clears the two labels and leaves t_monitor untouched.
		if (getActivity() != null) {
			int sp_small = getResources()
					.getDimensionPixelOffset(R.dimen.sp_14);
			int sp_big = getResources()
					.getDimensionPixelOffset(R.dimen.sp_20);
			int color1 = getResources().getColor(R.color.black_light);
			int color2 = getResources().getColor(R.color.black_deep);
			// 累计发电量
			tv_totalElecSum.append(MathUtils.addBlackColorSpan(
					"设备累计发电\n", color1, sp_small, false));
			// The total is passed through keepPrecision with 0 decimals, then dataChanges, before
			// styling.
			tv_totalElecSum
					.append(MathUtils.addBlackColorSpan(MathUtils
							.dataChanges(NumberUtils.keepPrecision(
									data.totalElecSum, 0)), color2, sp_big,
							true));
			// When biggerThan1W holds for the raw total, " 万" is inserted before the " 度" unit.
			boolean isBg = MathUtils.biggerThan1W(data.totalElecSum);
			tv_totalElecSum.append(MathUtils.addBlackColorSpan((isBg ? " 万"
					: "")
					+ " 度", color1, sp_small, false));

			t_monitor.totalElecSum = data.totalElecSum;

			// 日累计时长
			tv_dayWorkTime.append(MathUtils.addBlackColorSpan(
					"今日发电时长\n", color1, sp_small, false));
			// Work time is formatted the same way as the total but with 1 decimal, followed by "
			// 小时".
			tv_dayWorkTime.append(MathUtils.addBlackColorSpan(MathUtils
					.dataChanges(NumberUtils.keepPrecision(data.dayWorkTime,
							1)), color2, sp_big, true));
			tv_dayWorkTime.append(MathUtils.addBlackColorSpan(" 小时", color1,
					sp_small, false));

			t_monitor.dayWorkTime = data.dayWorkTime;

		}
	}

	/**
	 * An empty device number is returned as null, so callers check for only one absent value.
	 */
	public String getDeviceNum() {
		if (!TextUtils.isEmpty(device_num)) {
			return device_num;
		}
		return null;
	}

	/**
	 * Same rule as getDeviceNum: an empty station name becomes null.
	 */
	public String getStationName() {
		if (!TextUtils.isEmpty(name)) {
			return name;
		}
		return null;
	}

	@Override
	public void onDestroy() {
		// Bitmaps held by the progress ring and chart are released when the fragment is destroyed.
		super.onDestroy();
		tv_progress.recycleBitmap();
		mChart.recycleBitmap();
	}

	/**
	 * Turns horizontal flings into device switches; the x tests come first, so a diagonal fling
	 * whose x and y distances both exceed the minimum is treated as horizontal.
	 */
	public class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			// A right-to-left fling asks for fragment 1, like the left arrow; demo mode or a
			// one-device list only shows a toast.
			if (e1.getX() - e2.getX() > verticalMinistance
					&& Math.abs(velocityX) > minVelocity) {
				// 从右向左滑动
				if ("1".equals(activity.isDemo)) {
					ToastUtils.showShort("无更多设备");
				} else {
					if (activity.getDeviceListSize() != 1) {
						activity.getFragment(1);
					} else {
						ToastUtils.showShort("无更多设备");
					}
				}

			} else if (e2.getX() - e1.getX() > verticalMinistance
					&& Math.abs(velocityX) > minVelocity) {
				// 从左向右滑动
				if ("1".equals(activity.isDemo)) {
					ToastUtils.showShort("无更多设备");
				} else {
					if (activity.getDeviceListSize() != 1) {
						activity.getFragment(0);
					} else {
						ToastUtils.showShort("无更多设备");
					}
				}

			} else if (e1.getY() - e2.getY() > verticalMinistance
					&& Math.abs(velocityY) > minVelocity) {
				// 从下向上滑动
			} else if (e2.getY() - e1.getY() > verticalMinistance
					&& Math.abs(velocityY) > minVelocity) {
				// 从上向下滑动
			}
			// Vertical flings pass the checks but trigger nothing.
			return false;

		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true on down is required: if false, GestureDetector.onTouchEvent returns
			// false for ACTION_DOWN, the layout gets no further events and onFling never fires.
			return true;
		}
	}

}
