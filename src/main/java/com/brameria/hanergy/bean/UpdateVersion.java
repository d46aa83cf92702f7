/*
 * Version record with id, type, store url, two timestamps, version string and content text.
 */
package com.brameria.hanergy.bean;

public class UpdateVersion {
	public String id;
	public String type;
	/**应用商店地址*/
	public String url;
	/**最后更新时间*/
	public String update_time;
	/**最后更新时间*/
	public String upload_time;
	/**版本*/
	public String version;
	public String content;

}
