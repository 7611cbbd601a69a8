/*
 * Returns the decrypted log file to the client as a byte array, fixed at construction and handed
 * out without copying.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class DecryptServiceClientLogFileResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;

	private final byte[] aLogFileBytes;

	public DecryptServiceClientLogFileResponse(byte[] aLogFileBytes) {
		this.aLogFileBytes = aLogFileBytes;
	}

	public byte[] getLogFileBytes() {
		return aLogFileBytes;
	}
}
