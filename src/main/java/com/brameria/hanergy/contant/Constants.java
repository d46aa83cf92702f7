/*
 * Shared constants: a page size of 10, a set of string names for accounts, passwords, login flags,
 * message settings, screen size, database version and sort order, names for system image and demo
 * settings, and a root path for images. Every member is public static final and initialized with a
 * literal, so each value is a compile-time constant that the compiler copies into the classes
 * using it. Changing a value therefore means recompiling those classes.
 */
package com.brameria.hanergy.contant;

/**
 * ISLOAD holds the text true, not a boolean, so any check against it has to compare strings.
 * IMG_PATH ends in a filename= query parameter, so a file name appended to it completes the
 * request address.
 */
public class Constants {
	/** 和整数相关的常量 */
	/** 每一页的数据 */
	public final static int PAGESIZE = 10;
	/** 刷新过数据 */
	public final static String ISLOAD = "true";
	/** 常规统计 */
	public final static String HOME = "home";
	/** 企业 */
	public final static String ACCOUT_P = "account_p";
	/** 个人 */
	public final static String ACCOUT_U = "account_u";
	/** 个人密码 */
	public final static String PWD_U = "pwd_u";
	/** 企业密码 */
	public final static String PWD_P = "pwd_p";
	/** 个人信息 */
	public final static String U_ID = "u_id";
	/** 企业信息 */
	public final static String P_ID = "p_id";
	/** 是否是第一次登陆 */
	public final static String FIRST_LOGIN = "isFirstLogin";
	/** 是否记住密码 */
	public final static String REMEMBER_PWD = "isRememberPwd";
	/** 版本号 */
	public final static String VERSION_NAME = "versionName";
	/** 个人消息是否接受 */
	public final static String U_MESSAGE = "u_message";
	/** 企业消息是否接受 */
	public final static String P_MESSAGE = "p_message";
	/** 屏幕宽 */
	public final static String SCREEN_WIDTH = "ScreenWidth";
	/** 屏幕高 */
	public final static String SCREEN_HIGHT = "ScreenHeight";
	/** 数据库版本 */
	public final static String DB_VERSION = "db_version";
	/** 排序方式 进入也页面时 */
	public final static String LOGIN_SORT = "login_sort";

	/** 和字符串相关的常量 */
	public final static String DEFAULT_CITY_CODE = "default_city_code";
	/** 系统参数首页的图片 1 */
	public final static String STATION_IMG_1 = "station_img1";
	/** 系统参数首页的图片 2 */
	public final static String STATION_IMG_2 = "station_img2";
	/** 系统参数首页的演示设备图片 */
	public final static String DEMO_DECICE = "demo_device";
	/** 系统参数 设备图片 */
	public final static String DEVICE_IMG = "device_img";
	/** 图片的根目录 */
	public final static String IMG_PATH = "https://203.0.113.10:8032/app-web/common/getFile.do?filename=";

}
