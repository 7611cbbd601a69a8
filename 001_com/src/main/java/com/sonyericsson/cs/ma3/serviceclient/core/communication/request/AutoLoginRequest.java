/*
 * Wraps the server's auto-login request for one user name as a PendingRequest: createRequest
 * builds the request to send, and handleResponse checks the answer, returning null when the
 * exchange succeeded.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginResponse;

/**
 * Asks the server for the stored auto-login password of a user.
 */
public class AutoLoginRequest extends PendingRequest {

    private final String userName;

    public AutoLoginRequest(String userName) {
        this.userName = userName;
    }

    @Override
    public ClientRequest createRequest() {
        return new com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginRequest(userName);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        // Any AutoLoginResponse counts as success; nothing from it is read or kept here.
        if (response instanceof AutoLoginResponse) {
            return null;
        }
        // Any other response type goes to the inherited handling, and its text is returned as the
        // error.
        return handleUnexpectedResponse(response);
    }
}
