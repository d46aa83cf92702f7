/*
 * One page of DeviceUserBean items; the paging counters come from BasePage.
 */
package com.brameria.hanergy.bean.paging;

import com.brameria.hanergy.bean.DeviceUserBean;

import java.util.List;

public class DeviceUserPage extends BasePage {
	public List<DeviceUserBean> dataList;
}
