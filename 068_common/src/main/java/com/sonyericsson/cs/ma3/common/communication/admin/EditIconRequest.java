/*
 * Wraps one DataIcon in a ClientRequest that names the ADMIN_EDIT_ICON procedure. The constructor
 * also installs an anonymous ServerContext whose resource path is the relative URI AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataIcon;

import java.net.URI;
import java.net.URISyntaxException;

public class EditIconRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataIcon aDataIcon;

    public EditIconRequest(DataIcon icon) {
        this.aDataIcon = icon;

        // Built per instance, so each request carries its own context object. If the URI literal
        // were ever invalid, getResourcePath would return null instead of throwing.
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


    public DataIcon getIcon() {
        return aDataIcon;
    }
    
    public String getProcedureName() {
        return "ADMIN_EDIT_ICON";
    }
}
