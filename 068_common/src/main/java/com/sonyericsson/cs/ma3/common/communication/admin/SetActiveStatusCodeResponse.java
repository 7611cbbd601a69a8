/*
 * Reply to a code status change that holds either the code or the services referencing it,
 * depending on which constructor was used; the field the chosen constructor leaves unset stays
 * null.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

public class SetActiveStatusCodeResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataCode aCode;
	private DataServiceComposition[] aServicesThatReferenceCode;
	public SetActiveStatusCodeResponse(DataCode aCodeData) {
		aCode = aCodeData;
	}
	/**
	 * For example, building the reply from a services array leaves getCode returning null.
	 */
	public SetActiveStatusCodeResponse(DataServiceComposition[] services) {
		aServicesThatReferenceCode = services;
	}
	public DataCode getCode() {
		return aCode;
	}
	public DataServiceComposition[] getServiceReferences() {
		return aServicesThatReferenceCode;
	}
}
