package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Carries the id the server assigned to the created service.
 */
public class CreateServiceResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;
	private long aCreatedServiceId;

	public CreateServiceResponse(long aCreatedServiceId) {
		this.aCreatedServiceId = aCreatedServiceId;
	}

	public long getCreatedServiceId() {
		return aCreatedServiceId;
	}
}
