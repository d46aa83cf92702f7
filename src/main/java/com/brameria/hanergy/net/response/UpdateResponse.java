/*
 * Wraps the version update details under the version field.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.UpdateVersion;

/**
 * 版本更新
 * 
 */
public class UpdateResponse {

	public UpdateVersion	version;
}
