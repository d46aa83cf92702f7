package com.brameria.hanergy.bean;

/**
 * 系统消息
 */
public class MessageBean {
	/**
	 * A system message row from a MessagePage.
	 */
	public String id;
	/**消息所属u或p*/
	public String u_or_p;
	/**用户id*/
	public String user_id;
	/**消息标题*/
	public String message_title;
	/**消息内容*/
	public String message_content;
	/**webview中的二级标记*/
	public String tag;
	/**是否阅读：0：未读，1：已读，2详情*/
	public String is_read;
	/**0：否，1：是*/	
	public String is_delete;
	/**消息类型 1：通知公告，2：交易信息 3,审核 */
	public String type;
	/**
	 * Creation time kept as a string.
	 */
	public String add_time;
}
