/*
 * Carries service-composition search criteria as a client request aimed at the relative resource
 * path AdminDbServlet. The constructor stores the criteria and sets the inherited server context;
 * getProcedureName returns ADMIN_SEARCH_SERVICE, which omits the word COMPOSITION.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchServiceComposition;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchServiceCompositionRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private DataSearchServiceComposition aSearchCriteria;
	public SearchServiceCompositionRequest(DataSearchServiceComposition aDataSearchServiceComposition) {
		aSearchCriteria = aDataSearchServiceComposition;
		aServerContext = new ServerContext() {
			public URI getResourcePath() {
				try {
					return new URI("AdminDbServlet");
				} catch (URISyntaxException e) {
					return null;
				}
			}
		};
	}
	/**
	 * Returned unchanged for every instance, whatever criteria were stored.
	 */
	public String getProcedureName() {
		return "ADMIN_SEARCH_SERVICE";
	}
	public DataSearchServiceComposition getSearchCriteria() {
		return aSearchCriteria;
	}
}
