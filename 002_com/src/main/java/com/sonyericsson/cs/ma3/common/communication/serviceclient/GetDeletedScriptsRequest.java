/*
 * Asks the procedure named SERVICE_GET_DELETED_SCRIPTS for deleted scripts, given one timestamp.
 * The public constant ONLY_GET_TIMESTAMP equals 1.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetDeletedScriptsRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    public static final long ONLY_GET_TIMESTAMP = 1L;
    private long aTimeStamp;

    public GetDeletedScriptsRequest(final long aTimeStamp) {
        this.aTimeStamp = aTimeStamp;
    }

    public long getTimeStamp() {
        return this.aTimeStamp;
    }

    @Override
    public String getProcedureName() {
        return "SERVICE_GET_DELETED_SCRIPTS";
    }
}
