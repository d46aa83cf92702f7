/*
 * Monitoring snapshot for one day: history entries in clockHistory plus day totals as strings,
 * with only highestPower a float that defaults to 0.
 */
package com.brameria.hanergy.bean;

import java.util.List;

public class MonitorInfo {
	public List<ClockHistory> clockHistory;
	/** 当日电量汇总 */
	public String dayElecSum;
	/** 当日工作时长 */
	public String dayWorkTime;
	/** 当日收益 */
	public String dayProfit;
	/** 累计电量 */
	public String totalElecSum;
	/** 当前功率 */
	public String dynamicPower;
	/** 当日减排 */
	public String dayReduceSum;
	/**当日最大功率*/
	public float highestPower;

}
