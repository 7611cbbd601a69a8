package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.ApplicationSynchInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.ApplicationSynchInfoResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;

/**
 * Retrieves the size and count of private and public application files.
 * 
 */
public class ApplicationSynchInfoCommand extends
    PendingRequest {

    private DataApplicationFile[] files;

    private long timestamp;
    private byte[] hash;
    private long privateLength;
    private int privateCount;
    private long publicLength;
    private int publicCount;

    /**
     * Synchs files based on timestamp.
     * 
     * @param files
     *            the files to check
     * @param timestamp
     *            the timestamp sent with the request
     */
    public ApplicationSynchInfoCommand(
        final DataApplicationFile[] files,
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
    public ApplicationSynchInfoCommand(
        final DataApplicationFile[] files,
            final byte[] hash) {

        this.files = files;
        this.hash = hash;
    }

    @Override
    public ClientRequest createRequest() {
        return this.hash != null ? new ApplicationSynchInfoRequest(this.files, this.hash)
                : new ApplicationSynchInfoRequest(this.files, this.timestamp);
    }

    @Override
    public String handleResponse(ServerResponse response) {
        boolean debugToggle = PendingRequest.abort;
        if (!debugToggle) {
            if (!(response instanceof ApplicationSynchInfoResponse)) {
                return unexpectedResponse(response);
            }
        }
        ApplicationSynchInfoResponse casted = (ApplicationSynchInfoResponse) response;
        this.privateLength = casted.getLengthOfPrivateFiles();
        this.privateCount = casted.getNbrOfPrivateFiles();
        this.publicLength = casted.getLengthOfPublicFiles();
        this.publicCount = casted.getNbrOfPublicFiles();
        return null;
    }

    /**
     * @return the private length
     */
    public long getPrivateLength() {
        return this.privateLength;
    }

    /**
     * @return the private count
     */
    public int getPrivateCount() {
        return this.privateCount;
    }

    /**
     * @return the public length
     */
    public long getPublicLength() {
        return this.publicLength;
    }

    /**
     * @return the public count
     */
    public int getPublicCount() {
        return this.publicCount;
    }
}
