/*
 * Sends a trim area backup to be stored. The name, partition and data given to the constructor go
 * into a StoreTrimAreaBackupRequest, and parseResponse records the server's stored flag from a
 * StoreTrimAreaBackupResponse.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreTrimAreaBackupRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.StoreTrimAreaBackupResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

public class StoreTrimAreaBackupOperation extends AbstractServiceRequest {

    private String backupName;
    private TrimAreaPartition partition;
    private byte[] backupData;
    /**
     * Stays false until a matching response arrives, so false alone does not distinguish a refused
     * store from an error response or from no response at all.
     */
    private boolean stored;

    public StoreTrimAreaBackupOperation(final String backupName,
                                        final TrimAreaPartition partition,
                                        final byte[] backupData)
    {
        super();
        final boolean flag = sharedFlag;

        this.backupName = backupName;
        this.partition = partition;
        this.backupData = backupData;
        if (flag) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }
    }

    @Override
    public ClientRequest createRequest() {
        return new StoreTrimAreaBackupRequest(backupName, partition, backupData);
    }

    @Override
    public String parseResponse(final ServerResponse serverResponse) {
        if (serverResponse instanceof StoreTrimAreaBackupResponse) {
            stored = ((StoreTrimAreaBackupResponse) serverResponse).isStored();
            return null;
        }

        // Non-matching responses leave stored unchanged and return whatever the inherited error
        // handler produces.
        return handleErrorResponse(serverResponse);
    }

    /**
     * Meaningful only after parseResponse has run.
     */
    public boolean isStored2() {
        return stored;
    }
}
