/*
 * One page of UsinghelpBean items; the paging counters come from BasePage.
 */
package com.brameria.hanergy.bean.paging;

import com.brameria.hanergy.bean.UsinghelpBean;

import java.util.List;

public class UsinghelpPage extends BasePage {
	public List<UsinghelpBean> dataList;
}
