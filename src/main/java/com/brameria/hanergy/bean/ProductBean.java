package com.brameria.hanergy.bean;

/**
 * One product type code, received as a string.
 */
public class ProductBean {
	/**
	 * 1：家庭 2：商业 3： 工业'
	 */
	public String productType;
}
