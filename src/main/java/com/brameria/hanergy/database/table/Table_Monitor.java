/*
 * Maps one cached device row: the device number as primary key, city code, status text, live
 * power, and weather and energy totals.
 */
package com.brameria.hanergy.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

public class Table_Monitor {
	
	/**
	 * Primary key, so DeviceHelper.getInfo finds at most one row.
	 */
	@Id(column = "device_num")
	public String device_num; //设备序列号（同时也是设备的唯一标识）
	
	@Column(column = "cityCode")
    public String cityCode; //城市 码
	
	@Column(column = "addTime")
    public String addTime; //添加时间
	
	@Column(column = "runningStatus")
    public String runningStatus; //状态信息
	
	/**
	 * The only numeric column; every other field is stored as a string.
	 */
	@Column(column = "dynamicPower")
    public float dynamicPower; //实时功率
	
	@Column(column = "l_tmp")
    public String l_tmp; //最低温度
	
	@Column(column = "h_tmp")
    public String h_tmp; //最高温度
	
	@Column(column = "weatherInf")
    public String weatherInf; //气象信息

	@Column(column = "connectionStatus")
    public String connectionStatus; //连接状态信息
	
	@Column(column = "dayElecSum")
    public String dayElecSum; //日总电量

	@Column(column = "totalElecSum")
    public String totalElecSum; //总电量

	@Column(column = "dayWorkTime")
    public String dayWorkTime; //日运行时间
	
}
