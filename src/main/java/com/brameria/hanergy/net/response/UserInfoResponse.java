/*
 * Holds separate user and provider info fields for a personal information query.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.UserInfo;

/**
 * 查询个人信息
 * 
 */
public class UserInfoResponse {

	public UserInfo	user;		// 用户信息
	public UserInfo	provider;	// 运维人员信息
}
