/*
 * One selectable unbind reason with id, text, deletion flag and timestamps.
 */
package com.brameria.hanergy.bean;

public class UnbindReasonBean {
	/**解绑原因id*/
	public String id;
	/**解绑原因*/
	public String reason;
	/**更新时间*/
	public String update_time;
	/**0：否，1：是*/
	public String is_delete;
	public String add_time;
}
