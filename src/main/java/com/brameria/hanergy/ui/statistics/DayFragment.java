/*
 * Shows one day's statistics for a single device: energy generated, working time and an hourly
 * chart. The arguments supply the device number, a display name and a date, and the date defaults
 * to yesterday. dataRequest runs at start, again when the date dialog commits, and again when the
 * hosting activity calls changTime. Each response fills the totals through setTextForStatic,
 * reshapes every hourly point before handing the list to MyChart, and then writes the requested
 * date into tv_time. The device title is built from the arguments when a name was given, otherwise
 * from each response.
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
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.BaseFragment;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.MonitorInfo;
import com.brameria.hanergy.dialog.SelectDayDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MonitorRequest;
import com.brameria.hanergy.net.response.MonitorDataResponse;
import com.brameria.hanergy.ui.view.MyChart;
import com.brameria.hanergy.utils.DateUtils;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.MathUtils;
import com.brameria.hanergy.utils.NumberUtils;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DayFragment extends BaseFragment {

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
    @ViewInject(R.id.tv_deviceName)
    private TextView tv_deviceName;
    @ViewInject(R.id.tv_elecSum)
    private TextView tv_elecSum;
    @ViewInject(R.id.tv_dayWorkTime)
    private TextView tv_dayWorkTime;

    @ViewInject(R.id.chart)
    private MyChart mChart;
    @ViewInject(R.id.layout_info)
    private LinearLayout layout_info;

    private String name;
    private String time;
    /**
     * Sent with every request and passed to MyChart, so both treat the data as a day view.
     */
    private int sort = 1; // 1 展示日图表
    /**
     * Stays null when no arguments were given, and is then sent as null.
     */
    private String deviceNum;

    @Override
    public View setContentLayout(LayoutInflater inflater, ViewGroup container) {
        // 添加参数
        Bundle bundle = getArguments();
        // The arguments are read here, before inits, so dealLogicAfterInits sees them. Without a
        // bundle all three stay null and time falls back to yesterday.
        if (bundle != null) {
            deviceNum = bundle.getString("deviceNum");
            name = bundle.getString("name");
            time = bundle.getString("time");
        }
        return inflater.inflate(R.layout.fragment_statistics, container, false);

    }

    @Override
    public void inits() {
        iv_FAQ.setOnClickListener(this);
        layout_time.setOnClickListener(this);
        layout_info.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInits() {
        tv_tip1.setText("本日累计发电");
        tv_tip2.setText("本日发电时长");

        if (TextUtils.isEmpty(time)) {
            // Only an empty argument falls back; a supplied date string is sent as given.
            time = DateUtils.getYesterdayDate();
        }
        tv_time.setText(time);

        // The request goes out before the title is set. The title below applies only when a name
        // was passed in; otherwise the response handler fills it.
        dataRequest(time);
        // deviceNum,name
        if (!TextUtils.isEmpty(name)) {
            // 演示设备直接显示
            if ("演示设备".equals(name)) {
                tv_deviceName.setText(name);
            } else {
                String myName = "";
                // Identity 1 appends 电站- to the name and any other identity appends 用户-, followed
                // by the device number; for example, name A with number 123 under identity 1 gives
                // A电站-123.
                if (MyApplication.getIdentity() == 1) {
                    if (!TextUtils.isEmpty(name)) {
                        myName = name + "电站-";
                    }
                } else {
                    if (!TextUtils.isEmpty(name)) {
                        myName = name + "用户-";
                    }
                }
                if (!TextUtils.isEmpty(deviceNum)) {
                    myName = myName + deviceNum;
                }
                if (!TextUtils.isEmpty(myName)) {
                    tv_deviceName.setText(myName);
                }

            }
        }

    }

    /**
     * 获取选中那一天的数据
     *
     * @param Time 具体的时间
     */
    public void dataRequest(String Time) {
        // Sent together with the identity, sort and deviceNum; no loading dialog is passed for
        // this request.
        String uid = MyApplication.getId();

        MonitorRequest.getDsviceStaticsInfo(null, uid, Time, sort,
                MyApplication.getIdentity(), deviceNum, new ErrorCallBack() {

                    @Override
                    public void onSuccess(String json) {
                        MonitorDataResponse response = JsonHelper.jsonToObject(json, MonitorDataResponse.class);

                        // 首次进入，直接显示设备编号
                        if (TextUtils.isEmpty(name)) {
                            // 演示设备直接显示设备名称，否则直接显示设备编号
                            if (response.deviceCode != null && response.deviceCode.equals(SharedPrefUtils.readString("demo_device"))) {
                                tv_deviceName.setText("演示设备");
                            } else {
                                // Same pattern as the argument-based title, but built from
                                // response.name or response.realname; the demo check compares the
                                // returned device code with the one saved under demo_device.
                                String myName = "";
                                if (MyApplication.getIdentity() == 1) {
                                    if (!TextUtils.isEmpty(response.name)) {
                                        myName = response.name + "电站-";
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(response.realname)) {
                                        myName = response.realname + "用户-";
                                    }
                                }
                                if (!TextUtils.isEmpty(response.deviceCode)) {
                                    myName = myName + response.deviceCode;
                                }
                                if (!TextUtils.isEmpty(myName)) {
                                    tv_deviceName.setText(myName);
                                }
                            }
                        }

                        //设置数据
                        if (response.runData != null) {
                            // The chart is set visible whenever data arrives or the request fails;
                            // nothing in this class hides it.
                            mChart.setVisibility(View.VISIBLE);
                            setTextForStatic(response.runData);

                            // 设置图表显示
                            if (response.runData.clockHistory != null) {
                                for (int i = 0; i < response.runData.clockHistory.size(); i++) {
                                    // Each gatherDate must contain a colon with a number before
                                    // it. It is cut to that number and one leading zero is
                                    // dropped, so 08:00 becomes 8 and 14:00 stays 14.
                                    String text = response.runData.clockHistory.get(i).gatherDate;
                                    text = text.substring(0, text.indexOf(":"));
                                    if (Integer.valueOf(text) < 10 && text.length() == 2) {
                                        text = text.substring(1, 2);
                                    }
                                    response.runData.clockHistory.get(i).gatherDate = text;
                                    // Power is divided by 1000 in place, so 2500 becomes 2.5; the
                                    // response's own list is modified before it goes to the chart.
                                    response.runData.clockHistory.get(i).power=response.runData.clockHistory.get(i).power/1000.0F;
                                }
                                // setData and setPopSizeBig run only when clockHistory is present,
                                // so run data without history updates the totals but leaves the
                                // chart as it was drawn.
                                mChart.setData(sort, response.runData.clockHistory, response.runData.dayWorkTime,
                                        response.runData.dayReduceSum, Time, true);//选中后一天的所有数据
                                mChart.setPopSizeBig(true);
                            }
                        } else {
                            // A day without run data shows "~", not the figures of the day shown before.
                            tv_elecSum.setText("~度");
                            tv_dayWorkTime.setText("~小时");
                            mChart.setData(sort, null, "~", "~", Time, true);
                        }

                        // tv_time changes only on success, so after a failed request it still
                        // shows the date last loaded, not the one picked.
                        if (tv_time != null) {
                            tv_time.setText(Time);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showShort(msg);
                        mChart.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 设置发电量和发电时长的文字显示
     *
     * @param runData
     */

    private void setTextForStatic(MonitorInfo runData) {
        // Cleared first because the values below are added with append; without this each response
        // would add to the previous text.
        tv_elecSum.setText("");
        tv_dayWorkTime.setText("");

        // 这里建议判断下，当fragment已经detech后,不操作
        if (getActivity() != null) {
            // Sizes and colors come from the activity's resources, hence the null check; a
            // detached fragment falls through to the placeholders.
            int textSizeSmall = getActivity().getResources().getDimensionPixelOffset(R.dimen.sp_14);
            int textSizeBig = getActivity().getResources().getDimensionPixelOffset(R.dimen.sp_20);
            int textColorLight = getActivity().getResources().getColor(R.color.black_light);
            int textColorDeep = getActivity().getResources().getColor(R.color.black_deep);
            if (!TextUtils.isEmpty(runData.dayElecSum)) {
                // The energy goes through keepPrecision with 1 and then dataChanges, and is
                // appended in the deep color at the large size. The unit follows in the light,
                // small style, prefixed with 万 only when biggerThan1W accepts the same kept value.
                tv_elecSum.append(MathUtils.addBlackColorSpan(
                        MathUtils.dataChanges(NumberUtils.keepPrecision(runData.dayElecSum, 1)), textColorDeep, textSizeBig, true));
                tv_elecSum.append(MathUtils.addBlackColorSpan((MathUtils
                        .biggerThan1W(NumberUtils.keepPrecision(runData.dayElecSum,1))?" 万":"")+" 度", textColorLight, textSizeSmall,
                        false));
            } else {
                tv_elecSum.setText("~度");
            }

            if (!TextUtils.isEmpty(runData.dayWorkTime)) {
                tv_dayWorkTime.append(MathUtils.addBlackColorSpan(
                        MathUtils.dataChanges(NumberUtils.keepPrecision(runData.dayWorkTime, 1)), textColorDeep, textSizeBig, true));
                // Working time uses the same two-span layout, but its unit never carries 万.
                tv_dayWorkTime.append(MathUtils.addBlackColorSpan(" 小时", textColorLight, textSizeSmall, false));
            } else {
                tv_dayWorkTime.setText("~小时");
            }
        } else {
            // 这里建议判断下，当fragment已经detech后,不操作
            tv_elecSum.setText("~度");
            tv_dayWorkTime.setText("~小时");
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.layout_info:
                // Tapping the info row toggles the FAQ icon between visible and invisible, and
                // tapping the icon itself opens FAQActivity.
                if (iv_FAQ.getVisibility() == View.INVISIBLE) {
                    iv_FAQ.setVisibility(View.VISIBLE);
                } else {
                    iv_FAQ.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.layout_time:
                // A committed date reloads the data; tv_time updates only if that load succeeds.
                SelectDayDialog dialog = new SelectDayDialog(getActivity(), new SelectDayDialog.OnCallBack() {

                    @Override
                    public void onCommit(String date) {
                        dataRequest(date);
                    }
                });
                // The dialog width is taken from the default display and applied before show(),
                // with the dialog docked at the bottom.
                WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
                LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                p.width = d.getWidth(); // 宽度设置为屏幕
                dialog.getWindow().setAttributes(p); // 设置生效
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                // 添加动画
                window.setWindowAnimations(R.style.dialog_style);
                dialog.show();
                break;

            case R.id.iv_FAQ:
                ScreenManager.skip(getActivity(), FAQActivity.class);
                break;

            default:
                break;
        }
    }

    //activity监听选中的时间，后才调用
    public void changTime(String time) {
        // Empty dates are ignored; any other date makes the same request as a date picked in this
        // fragment's own dialog.
        if (!TextUtils.isEmpty(time)) {
            LogUtils.i("切换到日的时间：" + time);
            dataRequest(time);
        }
    }

}
