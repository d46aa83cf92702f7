/*
 * Wraps a single paged list of usage help entries.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.paging.UsinghelpPage;

/**
 * 使用帮助
 * 
 */
public class UsinghelpRespnse {

	public UsinghelpPage	pageModel;	// 使用帮助列表

}
