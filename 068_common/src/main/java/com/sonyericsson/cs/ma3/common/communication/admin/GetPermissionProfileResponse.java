package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataPermissionProfile;

/**
 * The response of the GetPermissionProfileRequest, the IF belonging to the permission profile id
 *
 */
public class GetPermissionProfileResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as passed; a null profile is kept and returned unchanged by the getter.
     */
    private DataPermissionProfile aDataPermissionProfile;

    /**
     * Creates a new response for a given DataPermissionProfile id
     *
     * @param aDataPermissionProfile
     *            the DataPermissionProfile.
     *
     */
    public GetPermissionProfileResponse(final DataPermissionProfile aDataPermissionProfile) {
        this.aDataPermissionProfile = aDataPermissionProfile;
    }

    /**
     * Return the DataPermissionProfile.
     *
     *
     * @return the DataPermissionProfile IF.
     *
     */
    public DataPermissionProfile getDataPermissionProfile() {
        return aDataPermissionProfile;
    }
}
