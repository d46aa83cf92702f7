package com.brameria.hanergy.bean;

import java.io.Serializable;
import java.util.List;

/** 企业用户 */
public class PUserBean implements Serializable {
	/**
	 * City of this enterprise user.
	 */
	public String city_id;
	/** app所属人账号 */
	public String mobile;
	/** provider_id 企业id */
	public String provider_id;
	/** is_Mon为1可以发送消息，为0不可发送消息 */
	public String is_Mon;
	/*** 大区id **/
	public String district_id;
	/**
	 * 省id
	 */
	public String province_id;
	/** 类型名称 **/
	public String type_name;
	/** 城市代码 **/
	public String city_code;
	/**
	 * 地址
	 */
	public String address;
	/** 真实名 **/
	public String realname;
	/** 发电 **/
	public String power;
	/** 企业id,用于获取电站分享列表 **/
	public String provider_user_id;
	/** 业主类型id **/
	public String type_id;
	/**
	 * Devices under this enterprise user.
	 */
	public List<DeviceBean> deviceList;
}
