package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Contains the authentication response
 */
public class AuthenticationResponse extends ServerResponse {

    private byte[] aChallenge;

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param challenge
     *            challenge
     */
    public AuthenticationResponse(final byte[] challenge) {
        aChallenge = challenge;
    }

    /**
     * Getter for response challenge
     * 
     * @return response challenge
     */
    public byte[] getChallenge() {
        return aChallenge;
    }
}
