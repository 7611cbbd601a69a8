/*
 * Request carrying one temporary session id, which the constructor stores and
 * getTemporarySessionId returns; getProcedureName returns a fixed procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetVSCRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Not final, but nothing in the class changes it after construction.
     */
    private long aTemporarySessionId;

    /**
     * Creates a new instance of <code>GetVSCRequest</code>.
     * 
     * @param pTemporarySessionId The temporary session identification
     */
    public GetVSCRequest(final long pTemporarySessionId) {

        this.aTemporarySessionId = pTemporarySessionId;
    }

    @Override
    public String getProcedureName() {

        return "SERVICE_GET_VSC";
    }

    public long getTemporarySessionId() {

        return this.aTemporarySessionId;
    }
}
