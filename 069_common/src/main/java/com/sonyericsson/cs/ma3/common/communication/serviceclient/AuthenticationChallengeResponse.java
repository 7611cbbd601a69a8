package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Contains the authentication response data
 */
public class AuthenticationChallengeResponse extends ServerResponse {

    private int aAuthenticationResult;
    private byte[] aSessionId;

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param authenticationResult
     *            authentication result
     * @param sessionId
     *            session Id
     */
    public AuthenticationChallengeResponse(final int authenticationResult, final byte[] sessionId) {
        aAuthenticationResult = authenticationResult;
        aSessionId = sessionId;
    }

    /**
     * Getter for authentication result
     * 
     * @return authentication result
     */
    public int getAuthenticationResult() {
        return aAuthenticationResult;
    }

    /**
     * Getter for session Id
     * 
     * @return Session ID
     */
    public byte[] getSessionId() {
        return aSessionId;
    }
}
