/*
 * Wraps the service location search results as a server response. The list reference passed to the
 * constructor is stored as it is, with no copy and no null check, and the getter returns that same
 * reference.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.ServiceLocationSearchResult;

import java.util.List;

public class SearchServiceLocationResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private final List<ServiceLocationSearchResult> aServiceLocationSearchResult;
	
	public SearchServiceLocationResponse(List<ServiceLocationSearchResult> aServiceLocationSearchResult) {
		this.aServiceLocationSearchResult = aServiceLocationSearchResult;
	}
	
	public List<ServiceLocationSearchResult> getServiceLocationSearchResult() {
		return this.aServiceLocationSearchResult;
	}
}
