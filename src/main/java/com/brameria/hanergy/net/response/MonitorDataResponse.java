/*
 * Groups a device's live run data, run status and weather with its code, name and alias.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.MonitorInfo;
import com.brameria.hanergy.bean.MonitorStatus;
import com.brameria.hanergy.bean.WeatherBean;

/**
 * 设备实时统计
 * 
 */
public class MonitorDataResponse {

	public MonitorInfo	runData;		// 运行数据
	public MonitorStatus	status;		// 运行状态
	public String		deviceCode;		// 设备编号
	public String		name;			// 设备名称
	public String		realname;		// 设备别名
	public WeatherBean		weather;	// 气象信息

}
