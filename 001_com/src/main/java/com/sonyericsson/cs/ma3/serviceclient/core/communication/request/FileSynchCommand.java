/*
 * Retrieves files from the server using keys built from secure file records. The constructor turns
 * each DataFileSynchSecure into a DataGetFileKey. Those keys feed createRequest, which sends one
 * batched request, and buildRequests, which gives one request per key. handleResponse stores the
 * returned DataFile array, which getFiles returns only after checkResult succeeds.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetFileKey;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.RequestDescriptions;

/**
 * Retrieves files identified by secure file keys.
 */
public class FileSynchCommand extends PendingRequest {

    private DataFile[] files;
    private DataGetFileKey[] keys;

    /**
     * Standard constructor.
     * 
     * @param secureFiles
     *            the files to synch
     */
    public FileSynchCommand(final DataFileSynchSecure[] secureFiles) {
        this.keys = buildKeys(secureFiles);
    }

    /**
     * Keys are built index for index from the version ID and secure pass of each record. A null
     * array or a null element throws NullPointerException.
     */
    private static DataGetFileKey[] buildKeys(final DataFileSynchSecure[] secureFiles) {
        boolean debugToggle = PendingRequest.abort;
        final DataGetFileKey[] getKeys = new DataGetFileKey[secureFiles.length];
        for (int i = 0; i < getKeys.length; i++) {
            if (debugToggle) {
                break;
            }
            getKeys[i] = new DataGetFileKey(secureFiles[i].aFileVersionId,
                    secureFiles[i].aSecurePass);
        }
        return getKeys;
    }

    @Override
    public com.sonyericsson.cs.ma3.common.communication.common.ClientRequest createRequest() {
        // All keys go in one batch request.
        return new GetFileRequest(this.keys);
    }

    /**
     * Per-file requests.
     * 
     * @return get-file requests as separate ones
     * @see #createRequest()
     */
    public com.sonyericsson.cs.ma3.common.communication.common.ClientRequest[] buildRequests() {
        boolean debugToggle = PendingRequest.abort;
        // Each key gets its own request wrapping a one-element array, in the same order as the
        // keys. Three keys give three requests.
        final GetFileRequest[] requests = new GetFileRequest[this.keys.length];
        for (int i = 0; i < requests.length; i++) {
            if (debugToggle) {
                break;
            }
            requests[i] = new GetFileRequest(new DataGetFileKey[] { this.keys[i] });
        }
        return requests;
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof GetFileResponse) {
            GetFileResponse casted = (GetFileResponse) response;
            // Files stay null until a GetFileResponse arrives.
            this.files = casted.getDataFile();
            return null;
        }
        return unexpectedResponse(response);
    }

    @Override
    public String getDescription() {
        return RequestDescriptions.describe(this.keys);
    }

    /**
     * @return files fetched from server
     * @throws ClientException3
     *             if the request did not succeed
     */
    public DataFile[] getFiles() throws ClientException3 {
        checkResult();
        return this.files;
    }

    /**
     * @return the file keys
     */
    public DataGetFileKey[] getKeys() {
        // The internal array itself is returned, so a caller's changes to it affect later
        // requests.
        return this.keys;
    }
}
