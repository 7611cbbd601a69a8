/*
 * SCMC request with type code 7 that carries only a session id, set at construction and read back
 * through getSessionId.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCGetUserDataRequest extends SCMCRequest {
    private static final long serialVersionUID = 1L;

    private long aSessionId;

    public SCMCGetUserDataRequest(long aSessionId) {
        this.aSessionId = aSessionId;
    }

    /**
     * @return SCMC session ID
     */
    public long getSessionId() {
        return aSessionId;
    }

    @Override
    public int getSCMCRequestType() {
        return 7;
    }
}
