package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataPermissionProfilesToUser;

/**
 * The response of the GetPermissionProfilesToUserRequest, the IF belonging to the user id
 *
 */
public class GetPermissionProfilesToUserResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Holds the user's permission profiles as passed; a null value is kept and returned unchanged
     * by the getter.
     */
    private DataPermissionProfilesToUser aPermissionsToUser;

    /**
     * Creates a new response for a given user id
     *
     * @param aPermissionsToUser
     *            the permission profiles of the user
     *
     */
    public GetPermissionProfilesToUserResponse(final DataPermissionProfilesToUser aPermissionsToUser) {
        this.aPermissionsToUser = aPermissionsToUser;
    }

    /**
     * Return the PermissionProfilesToUser.
     *
     *
     * @return the PermissionProfilesToUser IF
     *
     */
    public DataPermissionProfilesToUser getPermissionsToUser() {
        return aPermissionsToUser;
    }
}
