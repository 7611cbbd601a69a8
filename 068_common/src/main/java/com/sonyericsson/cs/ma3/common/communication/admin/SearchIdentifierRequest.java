/*
 * Client request for an identifier search: it holds the search criteria and routes to the relative
 * resource path AdminDbServlet through an anonymous server context, with ADMIN_SEARCH_IDENTIFIER
 * as the operation name.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchIdentifier;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchIdentifierRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;

	private DataSearchIdentifier aDataIdentifierSearch;
	
	public SearchIdentifierRequest(DataSearchIdentifier aIdentifierSearch) {
		// Stored as given; a null criteria object is accepted here and passed on unchecked.
		aDataIdentifierSearch = aIdentifierSearch ;	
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

	public String getProcedureName(){
		return "ADMIN_SEARCH_IDENTIFIER";
	}

	public DataSearchIdentifier getDataIdentifierSearch(){
		return aDataIdentifierSearch;
	}

}
