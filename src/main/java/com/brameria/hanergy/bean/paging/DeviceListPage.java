/*
 * One page of DeviceBean items; the paging counters come from BasePage.
 */
package com.brameria.hanergy.bean.paging;

import com.brameria.hanergy.bean.DeviceBean;

import java.util.List;

public class DeviceListPage extends BasePage {
	public List<DeviceBean> dataList;
}
