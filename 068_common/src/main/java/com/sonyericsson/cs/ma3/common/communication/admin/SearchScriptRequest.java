/*
 * Client request carrying script search criteria. The constructor stores the criteria and installs
 * a server context resolving to the relative URI AdminDbServlet; getProcedureName returns the
 * fixed operation name ADMIN_SEARCH_SCRIPT.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchScript;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchScriptRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private DataSearchScript aSearchCriteria;

	public SearchScriptRequest(DataSearchScript aScript) {
		aSearchCriteria = aScript;
		aServerContext = new ServerContext() {
			public URI getResourcePath() {
				try {
					return new URI("AdminDbServlet");
				} catch (URISyntaxException e) {
					// A malformed literal would yield a null resource path instead of an
					// exception.
					return null;
				}
			}
		};
	}

	public String getProcedureName() {
		return "ADMIN_SEARCH_SCRIPT";
	}

	public DataSearchScript getSearchCriteria() {
		return aSearchCriteria;
	}
}
