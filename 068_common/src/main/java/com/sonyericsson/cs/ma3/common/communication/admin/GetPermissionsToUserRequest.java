package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Represents a request for a DataPermissionsToUser with a given user id
 *
 */
public class GetPermissionsToUserRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    /**
     * GetPermissionProfilesToUserRequest also carries only a user id, so the procedure name
     * decides what comes back.
     */
    private long aUserId;

    /**
     * Creates a new request to get a DataPermissionsToUser IF with user id.
     *
     * @param aUserId
     *            the user id.
     *
     *
     */
    public GetPermissionsToUserRequest(final long aUserId) {
        this.aUserId = aUserId;
        // Addresses AdminDbServlet through the inherited server context.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                // Catching is required because the URI constructor throws a checked exception.
                try {
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }

    /**
     * Gets the user id.
     *
     * @return The user id.
     *
     */
    public long getUserId() {
        return aUserId;
    }

    /**
     * Must stay distinct from ADMIN_GET_PERMISSION_PROFILES_TO_USER, which takes the same id.
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_PERMISSIONS_TO_USER";
    }

}
