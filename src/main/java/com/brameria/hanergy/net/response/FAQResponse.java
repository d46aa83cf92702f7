/*
 * Wraps a single paged list of frequently asked questions.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.paging.FAQPage;

/**
 * 常见问题列表
 * 
 */
public class FAQResponse {

	public FAQPage	pageModel;

}
