/*
 * Wraps the station type data under the data field.
 */
package com.brameria.hanergy.net.response;

import com.brameria.hanergy.bean.ProductType;

/**
 * 获取电站类型
 * 
 */
public class ProductTypeResponse {

	public ProductType	data;	// 电站类型

}
