/*
 * All-time totals as strings, plus per-year ClockHistory entries in yearsHistory and the highest
 * power.
 */
package com.brameria.hanergy.bean;

import java.util.List;

public class StatisticsTotal {
	public String totalElecSum;
	public String totalWorkTime;
	public String totalProfit;
	public String totalReduceSum;
	public String totalPower;
	public List<ClockHistory> yearsHistory;
	public String highestPower;
}
