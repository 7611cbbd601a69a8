/*
 * Registers a user: the name, password, Properties user data and notify flag go into an
 * SCMCUserRegistrationRequest. A matching response yields a return code, a registration result and
 * a session id. Neither getter calls checkReturnCode, so callers see the stored numbers directly.
 * Both numbers are 0 until handleResponse has stored a response.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCUserRegistrationRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SCMCUserRegistrationResponse;

import java.util.Properties;

public class ScmcUserRegistration extends ScmcOperation {
    private static Logger2 L = Log.getDefaultLogger();

    private String userName;
    private String password;
    private Properties userData;
    /**
     * Forwarded unchanged as the request's last argument and not read anywhere else.
     */
    private boolean notify;
    private int registrationResult;
    private long sessionId;

    public ScmcUserRegistration(String userName, String password,
            Properties userData, boolean notify) {

        this.userName = userName;
        this.password = password;
        this.userData = userData;
        this.notify = notify;
    }

    @Override
    public ClientRequest createRequest() {
        return new SCMCUserRegistrationRequest(userName, password, userData,
                notify);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof SCMCUserRegistrationResponse) {
            L.logDebug("");
            SCMCUserRegistrationResponse userRegistrationResponse = 
                (SCMCUserRegistrationResponse) response;
            returnCode = userRegistrationResponse.getReturnCode();
            registrationResult = userRegistrationResponse
                    .getUserRegistrationResult();
            // Stored whatever returnCode holds; this class never compares the code to anything.
            sessionId = userRegistrationResponse.getSessionId();

            return null;
        } else {
            return handleUnexpectedResponse(response);
        }
    }

    /**
     * Returns registrationResult with no return-code check; the value is 0 before a response
     * arrives.
     */
    public int getUserRegistrationResult() {
        return registrationResult;
    }

    public long getSessionId() {
        return sessionId;
    }
}
