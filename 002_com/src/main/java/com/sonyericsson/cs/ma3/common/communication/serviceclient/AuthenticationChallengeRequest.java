/*
 * Carries a CID and a challenge result, plus optional session data, to the procedure named
 * SERVICE_AUTHENTICATION_CHALLENGE.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

import java.util.Map;

public class AuthenticationChallengeRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private final byte[] aCID;
    private final byte[] aChallengeResult;
    private final Map<String, String> aSessionData;

    public AuthenticationChallengeRequest(final byte[] aCID, final byte[] aChallengeResult) {
        // Session data is null when this constructor is used, so getSessionData may return null.
        this(aCID, aChallengeResult, null);
    }

    public AuthenticationChallengeRequest(final byte[] aCID, final byte[] aChallengeResult, Map<String, String> aSessionData) {
        // The byte arrays and the map are stored as given and returned as they are, so later
        // changes by the caller show through.
        this.aCID = aCID;
        this.aChallengeResult = aChallengeResult;
        this.aSessionData = aSessionData;
    }

    public byte[] getCID() {
        return this.aCID;
    }

    public byte[] getChallengeResult() {
        return this.aChallengeResult;
    }

    public Map<String, String> getSessionData() {
        return aSessionData;
    }

    @Override
    public String getProcedureName() {
        return "SERVICE_AUTHENTICATION_CHALLENGE";
    }
}
