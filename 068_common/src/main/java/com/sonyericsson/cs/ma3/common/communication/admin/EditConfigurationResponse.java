/*
 * Returns the configuration as the server holds it after the edit. The object is passed in at
 * construction and handed out unchanged by getEditedConfiguration.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;

public class EditConfigurationResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;

	private DataConfiguration aEditedConfiguration;
	
	public EditConfigurationResponse(DataConfiguration aEditedConfiguration) {
		this.aEditedConfiguration = aEditedConfiguration;
	}
	
	public DataConfiguration getEditedConfiguration() {
		return aEditedConfiguration;
	}
}
