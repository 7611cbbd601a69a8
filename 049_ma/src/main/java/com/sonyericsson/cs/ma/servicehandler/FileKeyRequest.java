/*
 * Asks the server for the files of a set of synch records, each turned into a key of file version
 * id and pass. createRequest sends all keys in one GetFileRequest, while createRequests builds one
 * request per key in the same order. handleResponse keeps the returned files, which getFiles hands
 * out only after checkResult.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetFileKey;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

public class FileKeyRequest extends PendingRequest {
    private final DataGetFileKey[] keys;
    private DataFile[] files;

    /**
     * Keys are built once here, one per synch record and in the same order; an empty array gives
     * an empty key array.
     */
    public FileKeyRequest(DataFileSynchSecure[] synchs) {
        this.keys = toKeys(synchs);
    }

    private static DataGetFileKey[] toKeys(DataFileSynchSecure[] synchs) {
        DataGetFileKey[] keys = new DataGetFileKey[synchs.length];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = new DataGetFileKey(synchs[i].aFileVersionId, synchs[i].aSecurePass);
        }
        return keys;
    }

    public ClientRequest createRequest() {
        return new GetFileRequest(this.keys);
    }

    public ClientRequest[] createRequests() {
        GetFileRequest[] requests = new GetFileRequest[this.keys.length];
        for (int i = 0; i < requests.length; i++) {
            // Each request wraps a one-element key array, so request i matches keys[i].
            requests[i] = new GetFileRequest(new DataGetFileKey[]{this.keys[i]});
        }
        return requests;
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        if (serverResponse instanceof GetFileResponse) {
            // Stores the array as returned; a later matching response replaces it.
            this.files = ((GetFileResponse) serverResponse).getDataFile();
            return null;
        }
        return handleUnexpectedResponse(serverResponse);
    }

    public DataFile[] getFiles() throws ClientException3 {
        // checkResult, which can throw ClientException3, runs before the files are handed out.
        checkResult();
        return this.files;
    }

    public DataGetFileKey[] getKeys() {
        return this.keys;
    }
}
