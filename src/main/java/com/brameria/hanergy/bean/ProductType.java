package com.brameria.hanergy.bean;

import java.util.List;

//"sort": 105,"content": "[{\"productType\" : \"1\"},{\"productType\" : \"3\"},{\"productType\" : \"2\"}]"
public class ProductType {
	/**
	 * Parsed from a JSON array of productType objects, as in the example above. The order received
	 * is kept.
	 */
	public List<ProductBean> product;

}
