/*
 * Usage-help entry shaped like FAQBean, but with an update time and an is_send field added.
 */
package com.brameria.hanergy.bean;

public class UsinghelpBean {
	/**常见问题id*/
	public String id;
	/**问题所属栏目*/
	public String u_or_p;
	/**标题*/
	public String question_title;
	/**内容*/
	public String question_content;
	/**0：否，1：是*/
	public String is_delete;
	public String add_time;
	/**更新时间*/
	public String update_time;
	public String is_send;
	

}
