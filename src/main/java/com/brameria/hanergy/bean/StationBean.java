package com.brameria.hanergy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A station and its devices. It is Serializable, so every field type, including DeviceBean in the
 * lists, must also be serializable to pass it along.
 */
public class StationBean implements Serializable {
	/** 业主id **/
	public String userid;

	/** 电站id **/
	public String station_id;
	/** 业态类型 **/
	public String type_name;
	/** 城市代号 **/
	public String city_code;
	/** 详细地址 **/
	public String address;
	/**
	 * 并网时间
	 */
	public String parallel_time;
	/**
	 * 业态id
	 */
	public String type_id;
	/**
	 * 名称
	 */
	public String name;
	/**
	 * 所属地区city_id
	 */
	public String city_id;
	/**
	 * 省
	 */
	public String province_id;
	/**
	 * 大区
	 */
	public String district_id;
	/**
	 * 角度
	 */
	public String angle;
	/**
	 * 朝向
	 */
	public String direction;
	/**
	 * 电站功率
	 */
	public String power;
	/**
	 * Monitoring flag kept as a string.
	 */
	public String is_Mon;
	/** 下属设备集合 */
	public List<DeviceBean> deviceList;

	/** 分享的设备集合 */
	public List<DeviceBean> deviceShareList;
}
