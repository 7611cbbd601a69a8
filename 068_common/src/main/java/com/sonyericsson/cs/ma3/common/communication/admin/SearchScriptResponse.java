/*
 * Reply carrying scripts found by a script search; the constructor's array is kept by reference
 * and returned as is by getDatScripts.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

public class SearchScriptResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataScript[] aDatScripts;

	public SearchScriptResponse(DataScript[] dData) {
		aDatScripts = dData;
	}

	public DataScript[] getDatScripts() {
		return aDatScripts;
	}
}
