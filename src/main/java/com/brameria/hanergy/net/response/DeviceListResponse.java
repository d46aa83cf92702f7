/*
 * Wraps a single paged device list under the pageModel field.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.paging.DeviceListPage;

/**
 * 设备列表
 * 
 */
public class DeviceListResponse {

	public DeviceListPage	pageModel;	// 设备列表

}
