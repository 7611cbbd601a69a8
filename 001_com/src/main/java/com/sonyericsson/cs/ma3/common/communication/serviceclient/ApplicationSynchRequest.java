package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.constants.ClientServerConstants;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

/**
 * Asks the server for the content of the application files that are newer there than the ones the client
 * lists, with the session key it holds or, before one is negotiated, its temporary session id.
 */
public class ApplicationSynchRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final DataApplicationFile[] aFiles;

    private final byte[] aHash;

    private final long aTimestamp;

    public ApplicationSynchRequest(DataApplicationFile[] files, byte[] hash) {
        aFiles = files;
        aHash = hash;
        aTimestamp = 0L;
    }

    public ApplicationSynchRequest(DataApplicationFile[] files, long timestamp) {
        aFiles = files;
        aHash = null;
        aTimestamp = timestamp;
    }

    @Override
    public String getProcedureName() {
        return ClientServerConstants.PROCEDURE_SERVICE_APPLICATION_SYNCH;
    }
}
