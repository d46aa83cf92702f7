package com.brameria.hanergy.bean;

/**
 * System settings from the server. Image and demo fields match the keys in Constants.
 */
public class SystemSetting {
	/**系统设置id*/
	public String id;
	/**默认城市id*/
	public String default_city_code;
	/**演示设备*/
	public String demo_device;
	/**是否更新城市列表*/
	public String city_list_version;
	/**缓存时间*/
	public String cache_time;
	/**首页电站图片1*/
	public String station_img1;
	/**首页电站图片2*/
	public String station_img2;
	/**演示设备图片*/
	public String device_img;
	/**更新时间*/
	public String update_time;

}
