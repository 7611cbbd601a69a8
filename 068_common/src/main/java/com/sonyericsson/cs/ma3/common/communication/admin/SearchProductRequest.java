/*
 * Sends product search criteria as a client request: the criteria are stored at construction, the
 * server context is set to the relative path AdminDbServlet, and getProcedureName returns
 * ADMIN_SEARCH_PRODUCT.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchProduct;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchProductRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private DataSearchProduct aSearchCriteria;

	public SearchProductRequest(DataSearchProduct aProduct) {
		aSearchCriteria = aProduct;
		// Overwrites the inherited aServerContext field for each new instance.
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

	public DataSearchProduct getSearchCriteria() {
		return aSearchCriteria;
	}
	public String getProcedureName() {
		return "ADMIN_SEARCH_PRODUCT";
	}
}
