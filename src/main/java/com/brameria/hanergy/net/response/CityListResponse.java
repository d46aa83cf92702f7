/*
 * Holds a city list together with the version string that labels it.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.database.table.Table_Address;

import java.util.List;

/**
 * 城市列表
 * 
 */
public class CityListResponse {

	public String			version;			// 当前版本号
	public List<Table_Address>	cityList;	// 城市列表

}
