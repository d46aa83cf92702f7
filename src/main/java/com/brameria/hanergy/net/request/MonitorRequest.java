/*
 * Builds the device monitoring, report and question-list requests. Each static method puts its
 * fields in a new HashMap, creates an XUtilsHelper with an endpoint, the dialog and the callback,
 * attaches the map and sends. getDsviceStaticsInfo picks one of two endpoints depending on whether
 * a device number is given. getDsviceMonitoredInfo fills its date from the current time rather
 * than from a parameter.
 */
package com.brameria.hanergy.net.request;

import android.app.Dialog;
import android.text.TextUtils;

import com.brameria.hanergy.net.XUtilsHelper;
import com.brameria.hanergy.net.callback.NetCallBack;
import com.brameria.hanergy.utils.DateUtils;

import java.util.HashMap;
import java.util.Map;

public class MonitorRequest implements RequestURL {
    /**
     * 查询用户或服务商的电站发电信息
     *
     * @param dialog
     * @param sort
     * @param uid
     *            用户id
     * @param mobile
     *            服务商mobile
     * @param isDetilPage
     *            是否为电站详情页面
     * @param deviceId
     *            电站详情id
     * @param callBack
     */
    public static void getDsviceWithStationOrUser(Dialog dialog, Integer sort, String uid, String mobile, Integer isDetilPage
            , String deviceId, NetCallBack callBack) {
        // All five fields are put even when null, since a HashMap keeps null values; uid and
        // mobile are both sent, so a caller passes whichever identifies the user or the provider.
        Map<String, Object> params = new HashMap<>();
        params.put("sort", sort);
        params.put("uid", uid);
        params.put("mobile", mobile);
        params.put("isDetilPage", isDetilPage);
        params.put("deviceId", deviceId);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/device/getDsviceWithStationOrUser.do?", dialog, callBack);
        helper.setParams(params);
        helper.sendRequest();
    }
    /**
     * 每日监控信息
     * deviceNum 设备编号
     * Time 当天日期
     * cityCode 市code
     */
    public static void getDsviceMonitoredInfo(Dialog dialog, String deviceNum, String cityCode, NetCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceNum", deviceNum);
        // The "Time" field comes from DateUtils.currentDateByFormat with the yyyy-MM-dd pattern at
        // call time rather than from a parameter, so callers cannot choose the day.
        params.put("Time", DateUtils.currentDateByFormat("yyyy-MM-dd"));
        params.put("cityCode", cityCode);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/device/getDsviceMonitoredInfo.do?", dialog, callBack);
        helper.setParams(params);
        helper.sendRequest();
    }
    /**
     * 查询报表统计信息
     * dialog 加载框
     * uid    用户id
     * time   日期
     * sort
     * type
     */
    public static void getDsviceStaticsInfo(Dialog dialog, String uid, String time, int sort, int type, String deviceNum, NetCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("Time", time);
        // sort and type are primitive ints that are autoboxed when stored, so unlike the Integer
        // parameters elsewhere they can never be null here.
        params.put("sort", sort);
        params.put("type", type);

        // helper is assigned in both branches below, so it is always set before setParams runs.
        XUtilsHelper helper;
        //指定设备时使用按设备过滤的接口
        if(!TextUtils.isEmpty(deviceNum)){
            params.put("deviceNum", deviceNum);
            helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/device/getStatisticsDeviceInfoNew.do?", dialog, callBack);
        }else{
            helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/device/getStatisticsDeviceInfo.do?", dialog, callBack);
        }
        helper.setParams(params);
        helper.sendRequest();
    }
    /**
     * 查询疑问列表
     * dialog 加载框
     * type   疑问类型
     * currentPage
     * pageSize
     */
    public static void getQuestionList(Dialog dialog, Integer type, Integer currentPage, Integer pageSize, NetCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // type, currentPage and pageSize are stored as given; nothing here checks that the page
        // values are positive or non-null.
        params.put("type", type);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/question/getQuestionList.do?", dialog, callBack);
        helper.setParams(params);
        helper.sendRequest();
    }
}
