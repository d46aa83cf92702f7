/*
 * Wraps a single paged message list under pageModel.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.paging.MessagePage;

/**
 * 消息列表数据返回
 * 
 */
public class MessageListResponse {

	public MessagePage	pageModel;	// 消息列表

}
