package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request to get all the permissions that are available for the logged in user.
 *
 */
public class GetMyPermissionsRequest extends ClientRequest {
    /**
     * No id is carried; per the class comment, the answer is for the logged in user.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Request to get the user's permissions.
     *
     */
    public GetMyPermissionsRequest() {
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
     * Keep exact; with no fields, this name is all that identifies the request.
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_MY_PERMISSIONS";
    }

}
