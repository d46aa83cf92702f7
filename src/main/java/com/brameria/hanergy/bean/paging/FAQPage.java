/*
 * One page of FAQBean items; the paging counters come from BasePage.
 */
package com.brameria.hanergy.bean.paging;

import com.brameria.hanergy.bean.FAQBean;

import java.util.List;

public class FAQPage extends BasePage {
	public List<FAQBean> dataList;

}
