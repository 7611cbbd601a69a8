/*
 * Sends a code and its version to the server under the procedure name ADMIN_CREATE_CODE, and
 * routes the request through a server context whose resource path is AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;
import com.sonyericsson.cs.ma3.common.data.admin.DataCodeVersion;

import java.net.URI;
import java.net.URISyntaxException;

public class CreateCodeRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;

	private DataCode aCode;
	private DataCodeVersion aCodeVersion;

	public CreateCodeRequest(DataCode aCode, DataCodeVersion aCodeVersion) {
		this.aCode = aCode;
		this.aCodeVersion = aCodeVersion;
		// Each instance sets the inherited aServerContext field. The path is a fixed relative URI
		// that parses cleanly, so the null branch is not taken.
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

	public DataCode getCode() {
		return aCode;
	}

	public DataCodeVersion getCodeVersion() {
		return aCodeVersion;
	}

	@Override
	public String getProcedureName() {
		return "ADMIN_CREATE_CODE";
	}
}
