/*
 * Requests the content description of one file version and turns the reply into a FileDownload.
 * The constructor copies the version id, both timestamps and the pass from the synch record into
 * one GetFileContent2Request, which createRequest returns on every call. handleResponse fills
 * download from the response's checksum and parts, filed under the blob key derived from the synch
 * record. getDownload returns null until a matching response has been handled.
 */
package com.sonyericsson.cs.ma.servicehandler;

import com.sonyericsson.cs.generic.filedownload.FileDownload;
import com.sonyericsson.cs.generic.filedownload.FileDownloadPart;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileContent2Request;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileContent2Response;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePart;
import com.sonyericsson.cs.ma3.common.data.serviceclient.SynchKeys;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.PendingRequest;

import java.net.URL;

public class FileContentRequest extends PendingRequest {
    /**
     * Key the FileDownload is filed under, taken from SynchKeys for the synch record.
     */
    private final String aFileUrlKey;
    private final long aFileVersionId;
    private final long aFileLastUpdated;
    private final long aFileVersionLastUpdated;
    private final GetFileContent2Request request;
    private FileDownload download;

    public FileContentRequest(DataFileSynchSecure synch) {
        this.aFileVersionId = synch.aFileVersionId;
        this.aFileLastUpdated = synch.aFileLastUpdated;
        this.aFileVersionLastUpdated = synch.aFileVersionLastUpdated;
        this.request = new GetFileContent2Request(this.aFileVersionId, this.aFileLastUpdated, this.aFileVersionLastUpdated, synch.aSecurePass);
        this.aFileUrlKey = SynchKeys.getBlobKey(synch);
    }

    public ClientRequest createRequest() {
        return this.request;
    }

    public long getFileVersionId() {
        return this.aFileVersionId;
    }

    /**
     * Maps one server file part to a download part with the same URL, length and checksum.
     */
    static FileDownloadPart toDownloadPart(DataFilePart part) {
        URL url = part.getUrlToFileContent();
        return new FileDownloadPart(url, part.getContentLength(), part.getChecksumValue());
    }

    @Override
    public String handleResponse(ServerResponse serverResponse) {
        if (serverResponse instanceof GetFileContent2Response) {
            applyResponse((GetFileContent2Response) serverResponse);
            return null;
        }
        // Any other response type goes to the base class and leaves download as it was.
        return handleUnexpectedResponse(serverResponse);
    }

    /**
     * Each call replaces the previous download, and parts are added in the order the response
     * lists them; an element that is not a DataFilePart throws ClassCastException.
     */
    void applyResponse(GetFileContent2Response response) {
        this.download = new FileDownload(this.aFileUrlKey, response.getChecksumValue());
        for (Object aPart : response.getFileParts()) {
            this.download.addPart(toDownloadPart((DataFilePart) aPart));
        }
    }

    public FileDownload getDownload() {
        return this.download;
    }
}
