/*
 * Client request for a user search: the constructor stores the user criteria and sets a server
 * context resolving to the relative path AdminDbServlet, and getProcedureName returns
 * ADMIN_SEARCH_USER.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchUser;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchUserRequest extends ClientRequest{
	private static final long serialVersionUID = 1L;
	/**
	 * The null initializer is overwritten by the constructor, so the field ends up holding
	 * whatever criteria were passed.
	 */
	private DataSearchUser aSearchUserCriteria = null;
	public SearchUserRequest(DataSearchUser aUserCriteria) {
		aSearchUserCriteria = aUserCriteria;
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
	public DataSearchUser getUserSearchCriteria() {
		return aSearchUserCriteria;
	}
	public String getProcedureName() {
		return "ADMIN_SEARCH_USER";
	}

}
