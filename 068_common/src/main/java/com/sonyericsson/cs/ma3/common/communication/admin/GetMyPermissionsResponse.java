package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Contains the permissions that are available for the user requesting them
 *
 */
public class GetMyPermissionsResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;

    /**
     * The array passed in is kept and returned as the same reference; no copy is made.
     */
    private long[] aPermissionIds;
    /**
     * Reported apart from the permission ids; it covers adding users to the current domain only.
     */
    boolean aAddUsersToCurrentDomain;

    /**
     * Creates a response containing the ids of the permission the user is granted.
     *
     * @param aPermissionIds
     *            the permissions ids
     * @param aAddUsersToCurrentDomain
     *            True if user has permission to add users to current domain.
     *
     */
    public GetMyPermissionsResponse(final long[] aPermissionIds, final boolean aAddUsersToCurrentDomain) {
        this.aPermissionIds = aPermissionIds;
        this.aAddUsersToCurrentDomain = aAddUsersToCurrentDomain;
    }

    /**
     * @return the permission ids
     *
     */
    public long[] getPermissionIds() {
        return aPermissionIds;
    }

    /**
     * Get if user has permission to add users to current domain.
     *
     *
     * @return True if user has permission to add users to current domain.
     *
     */
    public boolean getAddUsersToCurrentDomain() {
        return aAddUsersToCurrentDomain;
    }
}
