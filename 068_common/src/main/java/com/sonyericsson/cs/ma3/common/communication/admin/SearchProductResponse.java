/*
 * Reply listing products matched by a product search; the given array is stored by reference and
 * getDataProducts returns it unchanged, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataProduct;

public class SearchProductResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataProduct[] aDataProducts;

	public SearchProductResponse(DataProduct[] aDataProduct) {
		aDataProducts = aDataProduct;
	}

	public DataProduct[] getDataProducts() {
		return aDataProducts;
	}
}
