/*
 * Holds a login reply: a timestamp, a token, a binding flag, and separate user and provider detail
 * fields.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.UserInfo;

/**
 * 登录页面返回结果
 * 
 */
public class LoginResponse {

	public long		timestamp;	// 当前时间
	public UserInfo	user;		// 用户基本信息
	public UserInfo	provider;	// 运维人员基本信息
	public String	hasBind;	// 当前用户是否为绑定用户
	public String	token;		// 当前用户后期查询使用的token字符串

}
