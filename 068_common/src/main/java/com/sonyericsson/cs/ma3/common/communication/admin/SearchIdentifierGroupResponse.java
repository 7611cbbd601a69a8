/*
 * Reply carrying the identifier groups matched by a search; the array passed to the constructor is
 * stored by reference and handed back unchanged by getIdentifierGroups, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierGroup;

public class SearchIdentifierGroupResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataIdentifierGroup[] aDataIdentifierGroups;
	public SearchIdentifierGroupResponse(DataIdentifierGroup[] data) {
		aDataIdentifierGroups = data;
	}
	public DataIdentifierGroup[] getIdentifierGroups() {
		return aDataIdentifierGroups;
	}
}
