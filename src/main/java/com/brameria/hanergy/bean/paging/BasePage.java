package com.brameria.hanergy.bean.paging;

/**
 * Paging metadata that comes from the server. Nothing here derives one field from another, so the
 * fields can disagree unless the server keeps them consistent.
 */
public class BasePage {
	/** 记录总行数(总条数) */
	public int totalRecord;
	/** 总页数 */
	public int totalPage;
	/** 每页的记录数(行数) */
	public int pageSize;
	/** 页面分页的页码 */
	public int currentPage;
	/** 上一页 */
	public int previous;
	/** 下一页 */
	public int next;
	/** 当前页起始行号 */
	public int startRow;
	/** 当前页的最后一行行号 */
	public int endRow;
	/** 第一页 */
	public int first;
	/** 尾页 */
	public int last;
}
