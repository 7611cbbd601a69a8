/*
 * Carries back the id that the server assigned to the newly created code, as one long value set at
 * construction.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class CreateCodeResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;
	private long aCreatedCodeId;

	public CreateCodeResponse(long aCreatedCodeId) {
		this.aCreatedCodeId = aCreatedCodeId;
	}

	public long getCreatedCodeId() {
		return aCreatedCodeId;
	}
}
