/*
 * Wraps a single paged station list under pageModel.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.paging.StationListPage;

/**
 * 电站列表
 * 
 */
public class StationListResponse {

	public StationListPage	pageModel;	// 电站列表

}
