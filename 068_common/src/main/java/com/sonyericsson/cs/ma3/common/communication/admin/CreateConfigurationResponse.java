/*
 * Returns to the client the id the server gave the newly created configuration, held as a single
 * long set by the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class CreateConfigurationResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;
	private long aCreatedConfigurationId;

	public CreateConfigurationResponse(long aCreatedConfigurationId) {
		this.aCreatedConfigurationId = aCreatedConfigurationId;
	}

	public long getCreatedConfigurationId() {
		return aCreatedConfigurationId;
	}
}
