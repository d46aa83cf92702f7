/*
 * Record of one user a device is shared with, including share id, share time and deletion flag.
 */
package com.brameria.hanergy.bean;

public class DeviceUserBean {
	/** 被共享用户id */
	public String user_id;
	public String f_nickname;
	public String f_mobile;
	public String share_time;
	public String device_id;
	public String update_time;
	public String isDel;
	public String station_id;
	public String share_id;
}
