/*
 * Client request to change a configuration's active status, aimed at the relative path
 * AdminDbServlet under operation name ADMIN_SET_ACTIVE_STATUS_CONFIGURATION. The new status is not
 * a separate field: getStatus reads aRecordStatusId from the stored configuration.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;

import java.net.URI;
import java.net.URISyntaxException;

public class SetActiveStatusConfigurationRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private DataConfiguration aConfiguration;
	public SetActiveStatusConfigurationRequest(DataConfiguration aConfig) {
		aConfiguration = aConfig;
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
	public DataConfiguration getConfiguration() {
		return aConfiguration;
	}
	/**
	 * Dereferences aConfiguration, so calling it on a request built with null throws
	 * NullPointerException.
	 */
	public long getStatus() {
		return aConfiguration.aRecordStatusId;
	}
	public String getProcedureName() {
		return "ADMIN_SET_ACTIVE_STATUS_CONFIGURATION";
	}
}
