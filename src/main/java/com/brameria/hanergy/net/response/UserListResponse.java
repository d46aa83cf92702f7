/*
 * Wraps a single paged user list under pageModel.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.paging.UserListPage;

/**
 * 用户列表
 * 
 */
public class UserListResponse {

	public UserListPage	pageModel;	// 用户列表

}
