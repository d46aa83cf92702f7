/*
 * Holds the station record that comes back after a station is added.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.StationBean;

/**
 * 新增电站
 * 
 */
public class AddStationResponse {

	public StationBean	station;	// 电站基本信息

}
