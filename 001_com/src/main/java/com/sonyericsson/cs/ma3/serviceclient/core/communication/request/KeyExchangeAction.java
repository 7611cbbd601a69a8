package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationChallengeRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationChallengeResponse;

/**
 * Second step of the session key negotiation: sends the digest of the client id, the server's challenge
 * and the card's password, and reads the result and the session key.
 */
public class KeyExchangeAction extends PendingRequest {

    private final byte[] clientId;
    private final byte[] challengeResult;
    private int status = -1;
    private byte[] sessionKey;

    public KeyExchangeAction(byte[] clientId, byte[] challengeResult) {
        this.clientId = clientId;
        this.challengeResult = challengeResult;
    }

    @Override
    public ClientRequest createRequest() {
        return new AuthenticationChallengeRequest(clientId, challengeResult);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (!(response instanceof AuthenticationChallengeResponse)) {
            return unexpectedResponse(response);
        }
        AuthenticationChallengeResponse challengeResponse = (AuthenticationChallengeResponse) response;
        status = challengeResponse.getAuthenticationResult();
        sessionKey = challengeResponse.getSessionId();
        return null;
    }

    /**
     * @return the server's result, 0 when the key was accepted
     */
    public int getStatus() {
        return status;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }
}
