package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Represents a request for fetching the users PermissionProfile IF.
 *
 */
public class GetPermissionProfilesToUserRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    /**
     * GetPermissionsToUserRequest also carries only a user id; only the procedure names tell the
     * two apart.
     */
    private long aUserId;

    /**
     * Creates a new request to get a DataPermissionProfilesToUser IF
     *
     * @param aUserId
     *            the user id
     *
     */
    public GetPermissionProfilesToUserRequest(final long aUserId) {
        this.aUserId = aUserId;
        // Addresses AdminDbServlet through the inherited server context.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                // The URI constructor throws a checked exception, which is caught here.
                try {
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }

    /**
     * Get the user id.
     *
     * @return the user id.
     *
     */
    public long getUserId() {
        return aUserId;
    }

    /**
     * Must stay distinct from ADMIN_GET_PERMISSIONS_TO_USER, which takes the same user id.
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_PERMISSION_PROFILES_TO_USER";
    }

}
