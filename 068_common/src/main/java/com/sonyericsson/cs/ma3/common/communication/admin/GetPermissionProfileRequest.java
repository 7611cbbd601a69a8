package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request for a single permission profile, addressed by its id.
 */
public class GetPermissionProfileRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    private long aPermissionProfileId;

    /**
     * creates a request to get a DataPermissionProfile IF with a given id
     *
     * @param aPermissionProfileId
     *            the permission profile id
     *
     */
    public GetPermissionProfileRequest(final long aPermissionProfileId) {
        this.aPermissionProfileId = aPermissionProfileId;
        // Addresses AdminDbServlet through the inherited server context.
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                // Catching is required because the URI constructor throws a checked exception that
                // getResourcePath cannot declare.
                try {
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }

    /**
     * Get the id of the DataPermissionProfile.
     *
     * @return the id.
     *
     */
    public long getPermissionProfileId() {
        return aPermissionProfileId;
    }

    /**
     * Return the name of the procedure to execute.
     *
     *
     * @return The procedure name.
     *
     */
    @Override
    public String getProcedureName() {
        // Keep this string exact; it selects the profile lookup on the shared servlet.
        return "ADMIN_GET_PERMISSION_PROFILE";
    }
}
