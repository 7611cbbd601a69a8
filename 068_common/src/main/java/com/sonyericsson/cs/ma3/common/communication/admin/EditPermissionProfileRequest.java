/*
 * Sends a DataPermissionProfile to the server as a ClientRequest under
 * ADMIN_EDIT_PERMISSION_PROFILE. The constructor creates an anonymous ServerContext that points at
 * the relative AdminDbServlet URI.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataPermissionProfile;

import java.net.URI;
import java.net.URISyntaxException;

public class EditPermissionProfileRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private DataPermissionProfile aDataPermissionProfile;


    public EditPermissionProfileRequest(DataPermissionProfile dataPermissionProfile) {
        aDataPermissionProfile = dataPermissionProfile;

        // Replaces whatever the inherited context field held. getResourcePath builds a new URI on
        // each call and returns null only if the literal fails to parse.
        aServerContext = new ServerContext() {

            public URI getResourcePath() {
                URI path;
                try {
                    path = new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    path = null;
                }

                return path;
            }
        };
    }

    public DataPermissionProfile getDataPermissionProfile() {
        return aDataPermissionProfile;
    }

    public String getProcedureName() {
        return "ADMIN_EDIT_PERMISSION_PROFILE";
    }
}
