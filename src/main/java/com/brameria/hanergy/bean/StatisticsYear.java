/*
 * Year totals as strings, plus per-month ClockHistory entries in monthHistory and the highest
 * power.
 */
package com.brameria.hanergy.bean;

import java.util.List;

public class StatisticsYear {
	public String yearElecSum;
	public String yearWorkTime;
	public String yearProfit;
	public String yearReduceSum;
	public String yearPower;
	public List<ClockHistory> monthHistory;
	public String highestPower;

}
