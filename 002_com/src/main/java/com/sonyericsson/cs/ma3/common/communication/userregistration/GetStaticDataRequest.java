/*
 * Request for the user registration static-data procedure that carries a client type integer. It
 * points at the same relative servlet path as RegistrationRequest, and the two are told apart by
 * getProcedureName.
 */
package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class GetStaticDataRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;
    /**
     * Set to true by the only constructor and by nothing else in the class, so isClientTypeSet
     * returns true for every instance.
     */
    private boolean aClientTypeSet;
    private int aClientType;

    public GetStaticDataRequest(int aClientType) {
        this.aClientType = aClientType;
        aClientTypeSet = true;
        aServerContext = new ServerContext() {

            @Override
            public URI getResourcePath() {
                URI uri = null;
                try {
                    uri = new URI("app/emmaserver/UserRegistrationDbServlet");
                } catch (URISyntaxException e) {
                    // a malformed path yields null
                }
                return uri;
            }
        };
    }

    public int getClientType() {
        return aClientType;
    }

    public boolean isClientTypeSet() {
        return aClientTypeSet;
    }

    @Override
    public String getProcedureName() {
        return "PROCEDURE_USER_REGISTRATION_GET_STATIC_DATA";
    }

}
