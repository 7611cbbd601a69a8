/*
 * Request that carries a DataUserRegistrationInfo to the registration procedure at a relative
 * servlet path, plus a flag telling whether it is a server registration.
 */
package com.sonyericsson.cs.ma3.common.communication.userregistration;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

import java.net.URI;
import java.net.URISyntaxException;

public class RegistrationRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private DataUserRegistrationInfo aRegInfo;
    /**
     * False after construction; only setServerRegistration changes it.
     */
    private boolean aIsServerRegistration;

    public RegistrationRequest(DataUserRegistrationInfo aRegInfo) {
        aIsServerRegistration = false;
        // The info object is stored by reference, so later changes made through the caller's
        // reference show through getRegistrationInfo.
        this.aRegInfo = aRegInfo;
        // The anonymous ServerContext builds a new relative URI on each getResourcePath call
        // instead of caching one.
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

    public DataUserRegistrationInfo getRegistrationInfo() {
        return aRegInfo;
    }

    @Override
    public String getProcedureName() {
        return "PROCEDURE_USER_REGISTRATION_REGISTRATION";
    }

    public boolean isServerRegistration() {
        return aIsServerRegistration;
    }

    public void setServerRegistration(boolean isServerRegistration) {
        aIsServerRegistration = isServerRegistration;
    }

}
