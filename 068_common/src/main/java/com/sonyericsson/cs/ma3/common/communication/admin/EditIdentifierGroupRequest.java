/*
 * Sends one DataIdentifierGroup to the server under the ADMIN_EDIT_IDENTIFIER_GROUP procedure
 * name. The request is routed through a ServerContext that resolves to the relative AdminDbServlet
 * URI.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierGroup;

import java.net.URI;
import java.net.URISyntaxException;

public class EditIdentifierGroupRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataIdentifierGroup aDataIdentifierGroup;

    public EditIdentifierGroupRequest(DataIdentifierGroup dataIdentifierGroup) {
        this.aDataIdentifierGroup = dataIdentifierGroup;

        // Set after the field, so the request is complete once the constructor returns. The catch
        // turns a URISyntaxException into a null path, which cannot happen with this literal.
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

    public DataIdentifierGroup getDataIdentifierGroup() {
        return aDataIdentifierGroup;
    }
    
    public String getProcedureName() {
        return "ADMIN_EDIT_IDENTIFIER_GROUP";
    }    
}
