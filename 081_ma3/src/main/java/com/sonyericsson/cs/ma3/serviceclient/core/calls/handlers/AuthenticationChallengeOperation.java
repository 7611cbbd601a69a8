/*
 * Sends a challenge and nonce to the server and keeps what comes back from the authentication
 * exchange. createRequest packs the two byte arrays and a one-entry parameter map into the
 * request. handleResponse takes the server reply and stores the authentication result and session
 * id for the two getters. The getters return 0 and null until handleResponse has seen a reply of
 * the expected type.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationChallengeRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AuthenticationChallengeResponse;

import java.util.HashMap;
import java.util.Map;

public class AuthenticationChallengeOperation extends AbstractServiceHandler {

    private byte[] nonce;
    private byte[] challenge;
    private int authenticationResult;
    private byte[] sessionId;
    /**
     * Null when the two-argument constructor is used, and it is still put into the request map in
     * that case.
     */
    private final String clientInfo;

    private static final String contextKey;

    // XOR-decode the stored key text
    static {
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 92;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        contextKey = new String(chars).intern();
    }

    public AuthenticationChallengeOperation(byte[] challenge, byte[] nonce) {
        // Delegates with a null clientInfo, so the request map gets a null value under contextKey
        // rather than no entry.
        this(challenge, nonce, null);
    }

    public AuthenticationChallengeOperation(byte[] challenge, byte[] nonce, String clientInfo) {
        this.challenge = challenge;
        this.nonce = nonce;
        this.clientInfo = clientInfo;
    }

    @Override
    public ClientRequest createRequest() {
        Map<String,String> parameters = new HashMap<String,String>();
        // HashMap accepts a null value, so this put never fails on a missing clientInfo.
        parameters.put(contextKey, this.clientInfo);
        return new AuthenticationChallengeRequest(this.challenge, this.nonce, parameters);
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        String errorMessage = null;

        if (serverResponse instanceof AuthenticationChallengeResponse) {
            this.authenticationResult = ((AuthenticationChallengeResponse) serverResponse).getAuthenticationResult();
            this.sessionId = ((AuthenticationChallengeResponse) serverResponse).getSessionId();
        } else {
            errorMessage = handleErrorResponse(serverResponse);
        }

        return errorMessage;
    }

    /**
     * @return the authenticationResult
     */
    public int getAuthenticationResult() {
        // Stays 0 until a matching reply has been handled.
        return this.authenticationResult;
    }

    /**
     * @return the sessionId
     */
    public byte[] getSessionId() {
        // Returns the array held from the reply, not a copy, and null before a matching reply.
        return this.sessionId;
    }

}
