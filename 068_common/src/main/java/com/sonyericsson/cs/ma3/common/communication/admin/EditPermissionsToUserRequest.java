/*
 * Wraps one DataPermissionsToUser in a ClientRequest for the ADMIN_EDIT_PERMISSIONS_TO_USER
 * procedure. The request is addressed through an anonymous ServerContext to the relative
 * AdminDbServlet URI.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataPermissionsToUser;

import java.net.URI;
import java.net.URISyntaxException;

public class EditPermissionsToUserRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataPermissionsToUser aDataPermissionsToUser; 
    
    public EditPermissionsToUserRequest(DataPermissionsToUser dataPermissionsToUser) {
        this.aDataPermissionsToUser = dataPermissionsToUser;

        // Set before the constructor returns, so getResourcePath can be called on any fully built
        // request. It returns null only if the URI literal cannot be parsed.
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

    public DataPermissionsToUser getPermissionsToUser() {
        return aDataPermissionsToUser;
    }
    
    public String getProcedureName() {
        return "ADMIN_EDIT_PERMISSIONS_TO_USER";
    }
}
