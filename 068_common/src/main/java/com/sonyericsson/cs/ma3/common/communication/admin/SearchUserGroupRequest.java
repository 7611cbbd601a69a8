/*
 * Wraps user-group search criteria as a client request. The constructor keeps the criteria and
 * sets the inherited server context so getResourcePath yields the relative URI AdminDbServlet;
 * getProcedureName gives ADMIN_SEARCH_USER_GROUP.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchUserGroup;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchUserGroupRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private DataSearchUserGroup aDataSearchUserGroup;
	public SearchUserGroupRequest(DataSearchUserGroup aData) {
		aDataSearchUserGroup = aData;		
		aServerContext = new ServerContext() {
			public URI getResourcePath() {
				try {
					return new URI("AdminDbServlet");
				} catch (URISyntaxException e) {
					// Returning null keeps the checked URISyntaxException from escaping
					// getResourcePath.
					return null;
				}
			}
		};
	}
	public DataSearchUserGroup getDataSearchUserGroup() {
		return aDataSearchUserGroup;
	}
	public String getProcedureName() {
		return "ADMIN_SEARCH_USER_GROUP";
	}
}
