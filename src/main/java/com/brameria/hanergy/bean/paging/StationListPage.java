/*
 * One page of StationBean items; the paging counters come from BasePage.
 */
package com.brameria.hanergy.bean.paging;

import com.brameria.hanergy.bean.StationBean;

import java.util.List;

public class StationListPage extends BasePage {
	public List<StationBean> dataList;
}
