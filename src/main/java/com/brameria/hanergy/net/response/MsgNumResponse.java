/*
 * Carries a message count as a string, so callers must parse it before using it as a number.
 */
package com.brameria.hanergy.net.response;

/**
 * 获取信息条数
 * 
 */
public class MsgNumResponse {

	public String	count;	// 信息条数

}
