/*
 * One page of MessageBean items; the paging counters come from BasePage.
 */
package com.brameria.hanergy.bean.paging;

import com.brameria.hanergy.bean.MessageBean;

import java.util.List;

public class MessagePage extends BasePage {
	public List<MessageBean> dataList;
}
