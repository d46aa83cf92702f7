/*
 * Current temperature, update time, conditions, and high and low temperatures, all as strings.
 */
package com.brameria.hanergy.bean;

public class WeatherBean {
	/*实时气温*/
	public String temperature;
	public String updateTime;
	/*天气情况*/
	public String weatherInf;
	/*高温*/
	public String h_tmp;
	/*低温*/
	public String l_tmp;
}
