/*
 * Two status codes, connection and running, both held as text strings.
 */
package com.brameria.hanergy.bean;

public class MonitorStatus {
	/** 0：是离线监控，1：在线监控 */
	public String connectionStatus;
	/** 0正常 1、故障 */
	public String runningStatus;

}
