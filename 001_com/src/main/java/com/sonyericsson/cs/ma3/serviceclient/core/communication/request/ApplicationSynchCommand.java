package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.ApplicationSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.ApplicationSynchResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFileContent;

/**
 * Retrieves the contents of application files.
 */
public class ApplicationSynchCommand extends PendingRequest {

    private DataApplicationFile[] files;
    private DataApplicationFileContent[] contents;

    private long timestamp;
    private byte[] hash;

    /**
     * Synchs files based on timestamp.
     * 
     * @param files
     *            the files to check
     * @param timestamp
     *            the timestamp sent with the request
     */
    public ApplicationSynchCommand(final DataApplicationFile[] files,
        final long timestamp) {

        this.files = files;
        this.timestamp = timestamp;
    }

    /**
     * Synchs files based on hash code.
     * 
     * @param files
     *            the files to check
     * @param hash
     *            the hash sent with the request
     */
    public ApplicationSynchCommand(final DataApplicationFile[] files,
        final byte[] hash) {

        this.files = files;
        this.hash = hash;
    }

    @Override
    public ClientRequest createRequest() {
        return this.hash != null ? new ApplicationSynchRequest(this.files, this.hash)
                : new ApplicationSynchRequest(this.files, this.timestamp);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        if (response instanceof ApplicationSynchResponse) {
            ApplicationSynchResponse casted = (ApplicationSynchResponse) response;
            contents = casted.getApplicationFileContents();
            return null;
        }
        return unexpectedResponse(response);
    }

    /**
     * @return the retrieved contents
     */
    public DataApplicationFileContent[] getContents() {
        return contents;
    }
}
