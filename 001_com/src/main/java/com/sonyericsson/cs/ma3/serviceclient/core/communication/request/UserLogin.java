/*
 * Sends a user name as a UserLoginRequest and keeps two values from the matching
 * UserLoginResponse: a challenge byte array and a temporary session id. Until handleResponse has
 * stored a response, getChallenge returns null and getTemporarySessionId returns 0.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginResponse;

public class UserLogin extends PendingRequest {

    private String userName;
    private long temporarySessionId;
    /**
     * Returned as-is by getChallenge, with no copy made here.
     */
    private byte[] challenge;

    public UserLogin(String userName) {
        this.userName = userName;

    }

    @Override
    public ClientRequest createRequest() {
        return new UserLoginRequest(userName);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof UserLoginResponse) {
            challenge = ((UserLoginResponse) response).getChallenge();
            temporarySessionId = ((UserLoginResponse) response)
                    .getTemporarySessionId();
            return null;
        } else {
            // A null or other response type leaves challenge and temporarySessionId unchanged.
            return handleUnexpectedResponse(response);
        }
    }

    public long getTemporarySessionId() {
        return temporarySessionId;
    }

    public byte[] getChallenge() {
        return challenge;
    }
}
