/*
 * Starts a login by sending a user name and keeping what the server answers with: a challenge byte
 * array and a temporary session id. Both are set only by parseResponse on a UserLoginResponse, so
 * until then getChallenge returns null and getTemporarySessionId returns 0.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserLoginResponse;

public class UserLoginHandler extends AbstractServiceHandler {

    private String userName;
    private byte[] challenge;
    private long temporarySessionId;

    public UserLoginHandler(final String userName) {
        this.userName = userName;
    }

    @Override
    public ClientRequest createRequest() {
        return new UserLoginRequest(this.userName);
    }

    @Override
    public String parseResponse(final ServerResponse res) {
        if (res instanceof UserLoginResponse) {
            this.challenge = ((UserLoginResponse) res).getChallenge();
            this.temporarySessionId = ((UserLoginResponse) res).getTemporarySessionId();
            return null;
        }
        // Any other response type is passed to handleErrorResponse, and its string is returned
        // unchanged.
        return handleErrorResponse(res);
    }

    public long getTemporarySessionId() {
        return this.temporarySessionId;
    }

    public byte[] getChallenge() {
        return this.challenge;
    }
}
