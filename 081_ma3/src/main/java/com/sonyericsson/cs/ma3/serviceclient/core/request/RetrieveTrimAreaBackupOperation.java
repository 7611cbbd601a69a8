/*
 * Fetches a stored trim area backup. The constructor fixes the backup name and partition,
 * createRequest turns them into a RetrieveTrimAreaBackupRequest, and parseResponse keeps the bytes
 * from a RetrieveTrimAreaBackupResponse. Any other response type is handed to handleErrorResponse.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.RetrieveTrimAreaBackupRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.RetrieveTrimAreaBackupResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;

public class RetrieveTrimAreaBackupOperation extends AbstractServiceRequest {

    private String backupName;
    private TrimAreaPartition partition;
    private byte[] backupData;

    public RetrieveTrimAreaBackupOperation(final String backupName, final TrimAreaPartition partition) {
        super();

        this.backupName = backupName;
        this.partition = partition;
    }

    @Override
    public ClientRequest createRequest() {
        return new RetrieveTrimAreaBackupRequest(backupName, partition);
    }

    @Override
    public String parseResponse(final ServerResponse serverResponse) {
        if (serverResponse instanceof RetrieveTrimAreaBackupResponse) {
            backupData = ((RetrieveTrimAreaBackupResponse) serverResponse).getBackup();
            return null;
        }

        // No backup data is set on this path, so backupData keeps whatever it held before.
        return handleErrorResponse(serverResponse);
    }

    /**
     * Returns null until parseResponse has accepted a matching response.
     */
    public byte[] getBackup2() {
        return backupData;
    }
}
