/*
 * Holds app version, user id, screen code, OS, OS version, mobile, millisecond timestamp, crc and
 * imei as public mutable fields, with no behavior.
 */
package com.brameria.hanergy.bean;

public class AuthInfo {

	public String app_version;
	/** 用户id */
	public String uid;
	/** 0：报装中心，1我的电站，2我的设备，3添加设备，4，完善信息，5：登录，6注册 */
	public Integer sort;
	/** 0：安卓，1：IOS */
	public String os;
	public String os_version;
	public String mobile;
	/** 1970 到现在的毫秒数 */
	public String time_stamp;
	public String crc;
	public String imei;
}
