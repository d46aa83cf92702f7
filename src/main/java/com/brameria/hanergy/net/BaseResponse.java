package com.brameria.hanergy.net;

import org.json.JSONObject;

/**
 * 所有响应接口的父类
 */
public class BaseResponse{
	/**
	 * Mirrors the errCode, msg and data keys of each server response.
	 */
	public int errCode;// 结果码
	public String msg;// 结果码提示
	public JSONObject data;// 返回的数据
}
