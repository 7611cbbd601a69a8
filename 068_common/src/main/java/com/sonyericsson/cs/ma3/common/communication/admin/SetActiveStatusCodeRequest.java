/*
 * Client request to change a code's active status, addressed to the relative path AdminDbServlet
 * with operation name ADMIN_SET_ACTIVE_STATUS_CODE. The status travels inside the DataCode itself,
 * and getStatus reads it from there.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;

import java.net.URI;
import java.net.URISyntaxException;

public class SetActiveStatusCodeRequest extends ClientRequest{
	private static final long serialVersionUID = 1L;
	private DataCode aCode;
	public SetActiveStatusCodeRequest(DataCode aDataCode) {
		aCode = aDataCode;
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
	public DataCode getCode() {
		return aCode;
	}
	/**
	 * Reads aRecordStatusId from the stored code at call time, so a null code throws
	 * NullPointerException.
	 */
	public long getStatus() {
		return aCode.aRecordStatusId;
	}
	public String getProcedureName() {
		return "ADMIN_SET_ACTIVE_STATUS_CODE";
	}
}
