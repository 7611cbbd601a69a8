/*
 * Carries a CID and a temporary session id to the procedure named SERVICE_AUTHENTICATION. The byte
 * array is stored and returned as given, with no copy.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class AuthenticationRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private byte[] aCID;
    private long aTemporarySessionId;

    public AuthenticationRequest(final byte[] aCID, final long aTemporarySessionId) {
        this.aCID = aCID;
        this.aTemporarySessionId = aTemporarySessionId;
    }

    public byte[] getCID() {
        return this.aCID;
    }

    public long getTemporarySessionId() {
        return this.aTemporarySessionId;
    }

    @Override
    public String getProcedureName() {
        return "SERVICE_AUTHENTICATION";
    }
}
