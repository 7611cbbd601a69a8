/*
 * Reply carrying the permission profiles found by a search. The constructor keeps the supplied
 * array reference without copying, so changes to that array by either side are visible through
 * getDataPermissionProfiles.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataPermissionProfile;

public class SearchPermissionProfileResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private DataPermissionProfile[] aDataPermissionProfiles;

	public SearchPermissionProfileResponse(
			DataPermissionProfile[] dataPermissionProfiles) {
		aDataPermissionProfiles = dataPermissionProfiles;
	}

	public DataPermissionProfile[] getDataPermissionProfiles() {
		return aDataPermissionProfiles;
	}

}
