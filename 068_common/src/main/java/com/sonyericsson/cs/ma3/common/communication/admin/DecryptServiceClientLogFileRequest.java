/*
 * Sends raw log file bytes to the server for decryption under the procedure name
 * ADMIN_DECRYPT_SERVICE_CLIENT_LOGFILE, routed to the AdminDbServlet resource path.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class DecryptServiceClientLogFileRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * The array is stored as given, so later changes the caller makes to it show up in this
	 * request.
	 */
	private byte[] aLogFileBytes;

	public DecryptServiceClientLogFileRequest(byte[] aLogFileBytes) {
		this.aLogFileBytes = aLogFileBytes;
		aServerContext = new ServerContext() {

			@Override
			public URI getResourcePath() {
				try {
					return new URI("AdminDbServlet");
				}
				catch (URISyntaxException lE) {
				}
				return null;
			}
		};
	}

	public byte[] getLogFileBytes() {
		return aLogFileBytes;
	}

	@Override
	public String getProcedureName() {
		return "ADMIN_DECRYPT_SERVICE_CLIENT_LOGFILE";
	}
}
