/*
 * Packages permission-profile search criteria as a client request. The constructor stores the
 * criteria and replaces the inherited server context with one whose resource path is the relative
 * URI AdminDbServlet, the same target as the other admin search requests; getProcedureName names
 * the operation.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchPermissionProfile;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchPermissionProfileRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private DataSearchPermissionProfile aDataSearchPermissionProfile;
	public SearchPermissionProfileRequest(
			DataSearchPermissionProfile dataSearchPermissionProfile) {
		aDataSearchPermissionProfile = dataSearchPermissionProfile;
		aServerContext = new ServerContext() {
			public URI getResourcePath() {
				try {
					return new URI("AdminDbServlet");
				} catch (URISyntaxException e) {
					// A parse failure yields a null path rather than an exception.
					return null;
				}
			}
		};
	}
	public DataSearchPermissionProfile getDataSearchPermissionProfile() {
		return aDataSearchPermissionProfile;
	}

	/**
	 * Fixed per class, independent of the criteria.
	 */
	public String getProcedureName() {
		return "ADMIN_SEARCH_PERMISSION_PROFILE";
	}

}
