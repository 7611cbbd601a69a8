/*
 * Reply carrying user groups matched by a search; the constructor keeps the given array by
 * reference and getDataUserGroups returns it unchanged, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

public class SearchUserGroupResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataUserGroup[] aDataUserGroups;
	public SearchUserGroupResponse(DataUserGroup[] data) {
		aDataUserGroups = data;
	}
	public DataUserGroup[] getDataUserGroups() {
		return aDataUserGroups;
	}
}
