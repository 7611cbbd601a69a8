/*
 * Reply carrying the service compositions found by a search; the constructor stores the array
 * reference without copying, and getDataServices returns that same array, which may be null.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

public class SearchServiceCompositionResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataServiceComposition[] aDataServices;
	public SearchServiceCompositionResponse(DataServiceComposition[] dataService) {
		aDataServices = dataService;
	}
	public DataServiceComposition[] getDataServices() {
		return aDataServices;
	}
}
