package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class UserLoginChallengeRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private long aTemporarySessionId;

    private byte[] aChallengeResult;

    /**
     * Creates a new instance of <code>UserLoginChallengeRequest</code>.
     * 
     * @param pTemporarySessionId The temporary session identification
     * @param pChallengeResult The challenge result of the user
     */
    public UserLoginChallengeRequest(final long pTemporarySessionId, final byte[] pChallengeResult) {

        // Stored as given; like GetVSCRequest, the session id is a plain long with no range check.
        this.aTemporarySessionId = pTemporarySessionId;
        // The challenge result is kept by reference, not copied, and returned unchanged by
        // getChallengeResult.
        this.aChallengeResult = pChallengeResult;
    }

    public long getTemporarySessionId() {

        return this.aTemporarySessionId;
    }

    public byte[] getChallengeResult() {

        return this.aChallengeResult;
    }

    @Override
    public String getProcedureName() {

        return "SERVICE_USER_LOGIN_CHALLENGE";
    }
}
