package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.constants.ClientServerConstants;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

/**
 * Asks the server how much of the client's application files is newer there: the client lists the files it
 * has, with the session key it holds or, before one is negotiated, its temporary session id.
 */
public class ApplicationSynchInfoRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private final DataApplicationFile[] aFiles;

    private final byte[] aHash;

    private final long aTimestamp;

    public ApplicationSynchInfoRequest(DataApplicationFile[] files, byte[] hash) {
        aFiles = files;
        aHash = hash;
        aTimestamp = 0L;
    }

    public ApplicationSynchInfoRequest(DataApplicationFile[] files, long timestamp) {
        aFiles = files;
        aHash = null;
        aTimestamp = timestamp;
    }

    @Override
    public String getProcedureName() {
        return ClientServerConstants.PROCEDURE_SERVICE_APPLICATION_SYNCH_INFO;
    }
}
