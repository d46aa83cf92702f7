/*
 * Holds the list of registration identities, each one a RegBean.
 */
package com.brameria.hanergy.net.response;

import java.util.List;

/**
 * 身份列表
 * 
 */
public class RegListResponse {

	public List<RegBean>	regList;	// 身份列表

	/**
	 * RegBean is a non-static inner class, so creating one requires an enclosing RegListResponse
	 * instance.
	 */
	public class RegBean {

		public String	id;			// 列表id
		public String	reg;		// 身份
		public String	remark;		// 描述
		public String	remark1;
		public String	remark2;
		public String	remark3;

	}

}
