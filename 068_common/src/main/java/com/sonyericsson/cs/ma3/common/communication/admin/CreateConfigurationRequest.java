/*
 * Sends a configuration and its version to the server as one request under the procedure name
 * ADMIN_CREATE_CONFIGURATION. The constructor stores both objects as given and points the
 * inherited server context at the AdminDbServlet resource path.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfigurationVersion;

import java.net.URI;
import java.net.URISyntaxException;

public class CreateConfigurationRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;

	private DataConfiguration aConfiguration;
	private DataConfigurationVersion aConfigurationVersion;

	public CreateConfigurationRequest(DataConfiguration aConfiguration, DataConfigurationVersion aConfigurationVersion) {
		this.aConfiguration = aConfiguration;
		this.aConfigurationVersion = aConfigurationVersion;
		// The context is an anonymous class that builds a new URI on every call. "AdminDbServlet"
		// is a valid relative URI, so the catch that returns null is not reached.
		aServerContext = new ServerContext() {

			@Override
			public URI getResourcePath() {
				try {
					return new URI("AdminDbServlet");
				}
				catch (URISyntaxException lE) {
					return null;
				}
			}
		};
	}

	public DataConfiguration getConfiguration() {
		return aConfiguration;
	}

	public DataConfigurationVersion getConfigurationVersion() {
		return aConfigurationVersion;
	}

	@Override
	public String getProcedureName() {
		return "ADMIN_CREATE_CONFIGURATION";
	}
}
