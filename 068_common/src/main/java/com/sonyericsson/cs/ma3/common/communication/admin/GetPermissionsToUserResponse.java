package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataPermissionsToUser;

/**
 * The response of the GetPermissionsToUserRequest, the IF belonging to the user id
 *
 */
public class GetPermissionsToUserResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Holds the user's permissions as passed; a null value is stored and returned unchanged.
     */
    private DataPermissionsToUser aDataPermissionsToUser;

    /**
     * Creates a new response for a given user id
     *
     * @param aDataPermissionsToUser
     *            the permissions of the user
     *
     */
    public GetPermissionsToUserResponse(final DataPermissionsToUser aDataPermissionsToUser) {
        this.aDataPermissionsToUser = aDataPermissionsToUser;
    }

    /**
     * Return the PermissionsToUser.
     *
     *
     * @return the PermissionsToUser IF.
     *
     */
    public DataPermissionsToUser getPermissionsToUser() {
        return aDataPermissionsToUser;
    }

}
