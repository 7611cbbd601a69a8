package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFileContent;

/**
 * The content of the application files that are newer on the server (or the files to delete).
 */
public class ApplicationSynchResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private final DataApplicationFileContent[] aApplicationFileContents;

    public ApplicationSynchResponse(DataApplicationFileContent[] applicationFileContents) {
        aApplicationFileContents = applicationFileContents;
    }

    public DataApplicationFileContent[] getApplicationFileContents() {
        return aApplicationFileContents;
    }
}
