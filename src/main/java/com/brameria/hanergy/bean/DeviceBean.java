/*
 * Serializable device record with ownership, display, output, station and sharing fields, all
 * public strings, so flags such as is_Mon, is_delete and is_reviewed hold their codes as text, not
 * booleans.
 */
package com.brameria.hanergy.bean;

import java.io.Serializable;

public class DeviceBean implements Serializable {
	public String id;
	public String user_id;
	/** 所属设备用户id */
	public String parentId;

	/** app显示名称 */
	public String deviceName;
	/** app所属人账号 */
	public String deviceAcount;
	/** is_mon为 1发送监控监控信息 */
	public String is_Mon;
	/** 业态类型：0家庭 1工业 2商业 */
	public String type;
	/** 设备编号 */
	public String device_num;
	/** 类型名称 */
	public String type_name;
	/** 使用天数 */
	public String useDays;
	/** 发电量 */
	public String amount;
	/** 功率 */
	public String power;

	/**
	 * The deletion flag and timestamps stay raw strings; nothing here parses them or checks their
	 * format.
	 */
	public String is_delete;
	public String add_time;
	public String update_time;

	public String device_id;
	public String station_id;
	public String station_name;
	public String user_name;
	public String user_isMon;
	public String mobile;
	public String city_code;
	public String provider_id;
	public String provider_user_id;
	// 企业用户使用
	public String pro_uer_isMon;
	
	public String share_id;
	public String is_reviewed;//:是否审核:0待审核1审核通过2审核未通过
}
