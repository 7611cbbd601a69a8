/*
 * Reply carrying users found by a user search; the array given to the constructor is kept by
 * reference and returned as is by getUsers.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;

public class SearchUserResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataUser[] aUsers;

	public SearchUserResponse(DataUser[] dUsers) {
		aUsers = dUsers;
	}
	public DataUser[] getUsers() {
		return aUsers;
	}
}
