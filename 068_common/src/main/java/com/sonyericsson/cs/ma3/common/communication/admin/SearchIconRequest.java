/*
 * Carries icon search criteria to the server as a client request. The constructor stores the
 * criteria and installs a server context whose resource path is the relative URI AdminDbServlet,
 * and getProcedureName supplies the operation name.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchIcon;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchIconRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private DataSearchIcon aDataIconSearch;
	public SearchIconRequest(DataSearchIcon aIconSearch) {
		aDataIconSearch = aIconSearch;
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
	public String getProcedureName() {
		// The name is fixed for the class and does not depend on the stored criteria.
		return "ADMIN_SEARCH_ICON";
	}
	public DataSearchIcon getDataIconSearch() {
		return aDataIconSearch;
	}
}
