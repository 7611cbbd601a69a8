/*
 * Sends the caller's user key and client id in an AuthenticationRequest and keeps the challenge
 * from a successful AuthenticationResponse. Other replies go to the inherited error handling. The
 * caller reads the challenge through getChallenge once handleResponse has run.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationResponse;

/**
 * Handles calls to {@link AuthenticationRequest}.
 * 
 */
public class AuthenticationHandler extends AbstractServiceHandler {

    /**
     * The array reference is kept as given, so later changes by the caller show up in the request.
     */
    private byte[] userKey;

    /**
     * Stays null until a successful AuthenticationResponse arrives.
     */
    private byte[] challenge;
    
    private long clientId;

    /**
     * Creates handler with data to be send.
     * 
     * @param userKey
     *            user key.
     * @param clientId
     *              client id.
     */
    public AuthenticationHandler(byte[] userKey, long clientId) {
        this.userKey = userKey;
        this.clientId = clientId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ClientRequest createRequest() {
        return new AuthenticationRequest(userKey, clientId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof AuthenticationResponse) {
            // handle response
            AuthenticationResponse authenticationResponse = (AuthenticationResponse)response;
            challenge = authenticationResponse.getChallenge();
        } else {
            return handleErrorResponse(response);
        }
        // A null return means success. Error paths return text instead.
        return null;
    }

    /**
     * Returns the challenge.
     * 
     * @return the challenge
     */
    public byte[] getChallenge() {
        return challenge;
    }
}
