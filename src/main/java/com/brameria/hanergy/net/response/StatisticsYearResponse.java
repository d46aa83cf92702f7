/*
 * Holds a device's code, demo flag, name and alias together with its yearly run statistics.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.StatisticsYear;

/**
 * 设备自定义统计-年
 * 
 */
public class StatisticsYearResponse {

	public String			deviceCode;			// 设备编号
	public String			isDemo;				// 设备是否是demo
	public String			name;				// 设备名称
	public String			realname;			// 设备别名
	public StatisticsYear	runData;		// 每年运行数据

}
