package com.brameria.hanergy.bean;

/**
 * A push notification payload. How stasus and title are read depends on type.
 */
public class JPushMessage{
	/**
	 * 0：表示用户审核通过或拒绝，可以参照用户状态。1：设备审核 审核 2：设备解绑
	 */
	public String type;
	/**
	 * User the push is addressed to.
	 */
	public String uid;
	/**
	 * type=0,1:通过 2：拒绝 type=1或2，1：待审核 2：审核完成
	 */
	public String stasus;
	/**
	 * type=0，用户id，type=1 2传分享设备id
	 */
	public String title;
}
