/*
 * Wraps identifier-group search criteria as a client request. The constructor keeps the criteria
 * and sets the inherited server context so its resource path is the relative URI AdminDbServlet;
 * getProcedureName supplies the fixed operation name ADMIN_SEARCH_IDENTIFIER_GROUP.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchIdentifierGroup;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchIdentifierGroupRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private DataSearchIdentifierGroup aDataSearchIdentifierGroup;
	public SearchIdentifierGroupRequest(DataSearchIdentifierGroup aSearch) {
		aDataSearchIdentifierGroup = aSearch;
		aServerContext = new ServerContext() {
			public URI getResourcePath() {
				try {
					return new URI("AdminDbServlet");
				} catch (URISyntaxException e) {
					// Only reached if the literal above fails URI parsing; callers then get a null
					// path.
					return null;
				}
			}
		};
	}
	public DataSearchIdentifierGroup getDataSearchIdentifierGroup() {
		return aDataSearchIdentifierGroup;
	}
	public String getProcedureName() {
		return "ADMIN_SEARCH_IDENTIFIER_GROUP";
	}
}
