/*
 * Holds three paged message lists, one each for system, maintenance and review messages.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.paging.MessagePage;

/**
 * 消息列表
 * 
 */
public class MessageResponse {

	public MessagePage	pageModel1;	// 系统消息
	public MessagePage	pageModel2;	// 运维消息
	public MessagePage	pageModel3;	// 审核消息

}
