/*
 * One page of PUserBean items; the paging counters come from BasePage.
 */
package com.brameria.hanergy.bean.paging;

import com.brameria.hanergy.bean.PUserBean;

import java.util.List;

public class UserListPage extends BasePage {
	public List<PUserBean> dataList;
}
