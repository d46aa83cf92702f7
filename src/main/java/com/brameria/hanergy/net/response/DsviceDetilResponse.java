/*
 * Holds device details along with string flags for review, binding and monitoring state and the
 * related device ids.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.DeviceBean;

/**
 * 设备详情
 * 
 */
public class DsviceDetilResponse {

	public DeviceBean	deviceDetil;	// 设备详情信息
	public String		is_reviewed;	// 当前是否绑定成功待运维人员审核
	public String		deviceId;		// 设备id
	public String		bindDeviceId;	// 绑定设备id
	public String		isMon;			// 是否监控

}
