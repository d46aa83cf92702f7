/*
 * Holds the managed-user record that comes back after a user is added.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.PUserBean;

/**
 * 
 * 新增用户
 * 
 */
public class AddUserResponse {

	public PUserBean	providerUser;	// 运维人员管理的用户信息

}
