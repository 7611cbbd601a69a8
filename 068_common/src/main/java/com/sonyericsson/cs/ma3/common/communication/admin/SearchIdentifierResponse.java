/*
 * Reply to an identifier search, holding identifier values rather than identifier objects; the
 * constructor's array is kept by reference and getIdentifiers returns it unchanged.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierValue;

public class SearchIdentifierResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;
	private DataIdentifierValue[] aDataIdentifiers;
	
	public SearchIdentifierResponse(DataIdentifierValue[] data) {
		aDataIdentifiers = data;
	}

	public DataIdentifierValue[] getIdentifiers() {
		return aDataIdentifiers;
	}
}
