/*
 * Month totals as strings, plus per-day ClockHistory entries in dayHistroy and the highest power.
 */
package com.brameria.hanergy.bean;

import java.util.List;

public class StatisticsMonth {
	public String monthElecSum;
	public String monthWorkTime;
	public String monthProfit;
	public String monthReduceSum;
	public String monthPower;
	public List<ClockHistory> dayHistroy;
	public String highestPower;

}
