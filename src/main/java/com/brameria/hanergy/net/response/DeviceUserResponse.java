/*
 * Wraps a single paged list of the users a device is shared with.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.paging.DeviceUserPage;

/**
 * 获取设备共享用户列表
 * 
 */
public class DeviceUserResponse {

	public DeviceUserPage	pageModel;	// 共享用户列表

}
