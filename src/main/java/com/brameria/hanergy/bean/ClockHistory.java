/*
 * One dated history entry with date parts, profit, power, energy, reduction and work times; only
 * power, elec and reduce are floats, so they read 0 when never set.
 */
package com.brameria.hanergy.bean;

public class ClockHistory {
	/** 日期：yyyy-MM-dd */
	public String gatherDate;
	public String gatherDay;
	public String gatherMonth;
	public String gatherYear;
	/** 收益 */
	public String profit;
	/** 日均发电量：m:xxxxxxxx.xx */
	public float power;
	/** 日电量汇总：d:xxxxxxxx.xx */
	public float elec;
	/** 每天减排 xxxxxxxx.xx */
	public float reduce;
	/** 当日工作时长 */
	public String dayWorkTime;
	public String monthWorkTime;
	public String yearWorkTime;

	/** 标记，是否是最后添加到list中的 */
	public boolean isAdd;

}
