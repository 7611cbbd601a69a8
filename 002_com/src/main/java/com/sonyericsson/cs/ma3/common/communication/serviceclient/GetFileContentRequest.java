/*
 * Asks for one file version's content, given its id, two last-updated values and a secure pass,
 * all stored as plain longs. The procedure name is SERVICE_GET_FILE_CONTENT.
 * GetFileContent2Request extends this class without changes.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

@Deprecated
public class GetFileContentRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private long aFileVersionId;
    private long aFileLastUpdated;
    private long aFileVersionLastUpdated;
    private long aSecurePass;

    /**
     * Values are stored unchanged. Zero or negative values are not rejected.
     */
    public GetFileContentRequest(long aFileVersionId, long aFileLastUpdated, long aFileVersionLastUpdated, long aSecurePass) {
        this.aFileVersionId = aFileVersionId;
        this.aFileLastUpdated = aFileLastUpdated;
        this.aFileVersionLastUpdated = aFileVersionLastUpdated;
        this.aSecurePass = aSecurePass;
    }

    public long getFileVersionId() {
        return this.aFileVersionId;
    }

    public long getFileLastUpdated() {
        return this.aFileLastUpdated;
    }

    public long getFileVersionLastUpdated() {
        return this.aFileVersionLastUpdated;
    }

    public long getSecurePass() {
        return this.aSecurePass;
    }

    @Override
    public String getProcedureName() {
        return "SERVICE_GET_FILE_CONTENT";
    }
}
