/*
 * Holds a device's code, demo flag, name and alias together with its monthly run statistics.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.StatisticsMonth;

/**
 * 设备自定义统计-月
 * 
 */
public class StatisticsMonthResponse {

	public String			deviceCode;			// 设备编号
	public String			isDemo;				// 设备是否是demo
	public String			name;				// 设备名称
	public String			realname;			// 设备别名
	public StatisticsMonth	runData;		// 每月运行数据

}
