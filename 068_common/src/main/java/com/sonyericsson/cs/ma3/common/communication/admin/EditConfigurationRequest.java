/*
 * Sends an edited configuration together with its version to the server under the procedure name
 * ADMIN_EDIT_CONFIGURATION. The constructor stores both objects and points the inherited server
 * context at the AdminDbServlet resource path.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfigurationVersion;

import java.net.URI;
import java.net.URISyntaxException;

public class EditConfigurationRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;
	
	private DataConfiguration aDataConfiguration;
	private DataConfigurationVersion aDataConfigurationVersion;
	
	public EditConfigurationRequest(DataConfiguration aDataConfiguration, DataConfigurationVersion aDataConfigurationVersion) {
		this.aDataConfiguration = aDataConfiguration;
		this.aDataConfigurationVersion = aDataConfigurationVersion;
		// The context is created per request as an anonymous class, and getResourcePath builds a
		// fresh URI on each call.
		aServerContext = new ServerContext() {
			
			@Override
			public URI getResourcePath() {
				try {
					return new URI("AdminDbServlet");
				}
				catch (URISyntaxException lE) {
				}
				// This line is reached only after a URISyntaxException, which the fixed valid path
				// does not raise. The null is therefore a fallback, not an expected result.
				return null;
			}
		};
	}
	
	public DataConfiguration getConfiguration() {
		return aDataConfiguration;
	}
	
	public DataConfigurationVersion getConfigurationVersion() {
		return aDataConfigurationVersion;
	}

	@Override
	public String getProcedureName() {
		return "ADMIN_EDIT_CONFIGURATION";
	}
}
