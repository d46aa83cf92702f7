/*
 * Wraps the system settings object under the systemSetting field.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.SystemSetting;

/**
 * 系统设置信息
 * 
 */
public class SystemSettingResponse {

	public SystemSetting	systemSetting;	// 系统设置参数

}
