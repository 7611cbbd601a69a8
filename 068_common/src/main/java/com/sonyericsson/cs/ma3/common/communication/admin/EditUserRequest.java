/*
 * Sends a DataUser as a ClientRequest with procedure name ADMIN_EDIT_USER. The constructor stores
 * the user and sets the inherited context to one whose resource path is the relative URI
 * AdminDbServlet, so the request needs no further setup.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;

import java.net.URI;
import java.net.URISyntaxException;

public class EditUserRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    private DataUser aUser;

    public EditUserRequest(final DataUser aUser) {
        this.aUser = aUser;
        // Built once per request; each instance gets its own anonymous context object.
        this.aServerContext = new ServerContext() {
            public URI getResourcePath() {
                try {
                    return new URI("AdminDbServlet");
                }
                catch (final URISyntaxException e) {
                    return null;
                }
            }
        };
    }

    public DataUser getDataUser() {
        return aUser;
    }

    public String getProcedureName() {
        return "ADMIN_EDIT_USER";
    }
}
