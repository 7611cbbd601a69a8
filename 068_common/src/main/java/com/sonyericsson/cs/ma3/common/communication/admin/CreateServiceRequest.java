/*
 * Sends a service composition and its version to the server under the procedure name
 * ADMIN_CREATE_SERVICE. The server context set in the constructor resolves the resource path to
 * AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceCompositionVersion;

import java.net.URI;
import java.net.URISyntaxException;

public class CreateServiceRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;

	private DataServiceComposition aService;
	private DataServiceCompositionVersion aServiceVersion;

	public CreateServiceRequest(DataServiceComposition aService, DataServiceCompositionVersion aServiceVersion) {
		this.aService = aService;
		this.aServiceVersion = aServiceVersion;
		// The inherited aServerContext field is replaced per instance, so each request carries its
		// own anonymous context.
		aServerContext = new ServerContext() {
			@Override
			public URI getResourcePath() {
				try {
					return new URI("AdminDbServlet");
				}
				catch (URISyntaxException lE) {
				}
				// This line is reached only if the URI constructor throws. That exception is
				// swallowed, so callers would see a null path rather than an error.
				return null;
			}
		};
	}

	public DataServiceComposition getService() {
		return aService;
	}

	public DataServiceCompositionVersion getServiceVersion() {
		return aServiceVersion;
	}

	@Override
	public String getProcedureName() {
		return "ADMIN_CREATE_SERVICE";
	}
}
