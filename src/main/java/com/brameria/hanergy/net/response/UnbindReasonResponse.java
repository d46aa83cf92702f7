/*
 * Holds the list of reasons that can be given when a device is unbound.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.UnbindReasonBean;

import java.util.List;

/**
 * 解绑原因
 * 
 */
public class UnbindReasonResponse {

	public List<UnbindReasonBean> reasonList;//解绑原因List
}
