/*
 * Request carrying a temporary session id, fixed at construction, along with the class's static
 * procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetVSCRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    /**
     * Set only in the constructor, so the id cannot change after the request is built.
     */
    private long aTemporarySessionId;

    private static final String procedureName = "".intern();

    public GetVSCRequest(long aTemporarySessionId) {
        this.aTemporarySessionId = aTemporarySessionId;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

    public long getTemporarySessionId() {
        return aTemporarySessionId;
    }

}
