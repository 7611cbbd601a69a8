/*
 * Server response wrapping an array of file data objects, stored and returned by reference with no
 * copying or checks.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;

/**
 * Response to GetFileRequest
 *
 */

public class GetFileResponse extends ServerResponse_ServiceClient {
    private static final long serialVersionUID = 1L;
    private DataFile[] aDataFile;

    public GetFileResponse(DataFile[] dataFile) {
        aDataFile = dataFile;
    }

    public DataFile[] getDataFile() {
        return aDataFile;
    }

}
