/*
 * Carries one DataIdentifierValue to the server as a ClientRequest for the
 * ADMIN_EDIT_IDENTIFIER_VALUE procedure. Its context resolves to the relative AdminDbServlet URI.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierValue;

import java.net.URI;
import java.net.URISyntaxException;

public class EditIdentifierValueRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    /**
     * Kept by reference with no null check; getDataIdentifierValue returns exactly this object.
     */
    private DataIdentifierValue aIdentifierValue;

    public EditIdentifierValueRequest(DataIdentifierValue dataIdentifierValue) {
        this.aIdentifierValue = dataIdentifierValue;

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

    public DataIdentifierValue getDataIdentifierValue() {
        return aIdentifierValue;
    }
    
    /**
     * The returned name is a fixed constant for this class and does not depend on the stored
     * value.
     */
    public String getProcedureName() {
        return "ADMIN_EDIT_IDENTIFIER_VALUE";
    }    
}
