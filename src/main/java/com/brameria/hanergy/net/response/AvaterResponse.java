/*
 * Holds a user id and an avatar file name, both as strings.
 */
package com.brameria.hanergy.net.response;

/**
 * 获取用户头像
 * 
 */
public class AvaterResponse {

	public String	uid;
	public String	filename;

}
