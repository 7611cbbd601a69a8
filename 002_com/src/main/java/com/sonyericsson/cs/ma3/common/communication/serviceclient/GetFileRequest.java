package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetFileKey;

/**
 * Carries an array of file keys to the procedure named SERVICE_GET_FILE. getFiles returns the same
 * array that was passed in.
 */
public class GetFileRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    
    private DataGetFileKey[] aFileKeys;

    public GetFileRequest(DataGetFileKey[] aFileKeys) {
        this.aFileKeys = aFileKeys;
    }

    public DataGetFileKey[] getFiles() {
        return this.aFileKeys;
    }

    @Override
    public String getProcedureName() {
        return "SERVICE_GET_FILE";
    }
}
