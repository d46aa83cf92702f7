/*
 * Holds a device code, a demo flag and three lists: owned stations, shared stations and managed
 * users.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.PUserBean;
import com.brameria.hanergy.bean.StationBean;

import java.util.List;

/**
 * 查询电站下共享用户或者电站信息
 * 
 */
public class MonitorListResponse {

	public String			deviceCode;				// 设备code
	public String			isDemo;					// 是否是demo
	public List<StationBean>	stationList;		// 电站列表
	public List<StationBean>	stationListOfShare;	// 电站共享列表
	public List<PUserBean>	providerUserList;		// 用户列表

}
