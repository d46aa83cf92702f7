package com.brameria.hanergy.bean;

import java.io.Serializable;

/**
 * A logged-in user, shared by both account kinds. It is Serializable, and it holds pwd, so any
 * place that stores or logs this object also carries the password.
 */
public class UserInfo implements Serializable {
	public String id;
	/** 细节（20字以内） */
	public String address;
	/** 系统用户名称 */
	public String realname;
	/** 联系方式 */
	public String mobile;
	/** 所有者（p端专用） */
	public String provider_code;
	/** 企业代码 */
	public String provider_boss_code;
	/** 电话 */
	public String phone;
	/** 企业id */
	public String provider_id;
	/** 创建时间 */
	public String add_time;
	/** 更新时间 */
	public String update_time;
	/** 电站列表是否展示 **/
	public String userlist_home;

	/** 以下只有u端用 */
	/**微信用户头像*/
	public String avatar;
	/** 权限 **/
	public String authority;
	/** 是否共享 **/
	public String share;
	/**
	 * 密码
	 */
	public String pwd;
	/**
	 * 用户昵称
	 */
	public String nickname;
	/**
	 * 所属城市id
	 */
	public String city_id;
	/**
	 * 消息是否接受：1接收，0否
	 */
	public String message_close;
	/**
	 * Province of the user.
	 */
	public String province_id;
	/**
	 * 所属地区id
	 */
	public String district_id;
	/**
	 * ：0：否，1：是
	 */
	public String is_delete;
	/**
	 * Last login time kept as a string.
	 */
	public String login_time;
}
