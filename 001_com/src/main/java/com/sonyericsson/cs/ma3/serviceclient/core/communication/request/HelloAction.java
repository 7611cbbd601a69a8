package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationResponse;

/**
 * First step of the session key negotiation: sends the service card's client id and the temporary
 * session id, and reads the server's random challenge.
 */
public class HelloAction extends PendingRequest {

    private final byte[] clientId;
    private final long temporarySessionId;
    private byte[] serverRandom;

    public HelloAction(byte[] clientId, long temporarySessionId) {
        this.clientId = clientId;
        this.temporarySessionId = temporarySessionId;
    }

    @Override
    public ClientRequest createRequest() {
        return new AuthenticationRequest(clientId, temporarySessionId);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (!(response instanceof AuthenticationResponse)) {
            return unexpectedResponse(response);
        }
        serverRandom = ((AuthenticationResponse) response).getChallenge();
        return null;
    }

    /**
     * @return the server's challenge, null until the response is read
     */
    public byte[] getServerRandom() {
        return serverRandom;
    }
}
