/*
 * Carries the search criteria for a service location search as a client request. The criteria
 * object is fixed at construction, and getProcedureName reports ADMIN_SEARCH_SERVICE_LOCATION for
 * every instance.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class SearchServiceLocationRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private final DataSearchServiceLocation aDataSearchServiceLocation;
	
	public SearchServiceLocationRequest(DataSearchServiceLocation aDataSearchServiceLocation) {
		this.aDataSearchServiceLocation = aDataSearchServiceLocation;
	}
	
	public DataSearchServiceLocation getDataSearchServiceLocation() {
		return this.aDataSearchServiceLocation;
	}
	
	public String getProcedureName() {
		return "ADMIN_SEARCH_SERVICE_LOCATION";
	}
}
