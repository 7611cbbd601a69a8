/*
 * Returns file content as a list of parts, together with a content length and a checksum value.
 * All values are stored and returned as given.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePart;

import java.util.List;

public class GetFileContent2Response extends ServerResponse_ServiceClient {
    private static final long serialVersionUID = 1L;

    private final long aContentLength;
    private final long aChecksumValue;
    /**
     * The list is kept by reference and is not checked against the content length or the checksum
     * here.
     */
    private final List<DataFilePart> aFileParts;

    public GetFileContent2Response(long aContentLength, long aChecksumValue, List<DataFilePart> fileParts) {
        this.aContentLength = aContentLength;
        this.aChecksumValue = aChecksumValue;
        this.aFileParts = fileParts;
    }

    public long getContentLength() {
        return aContentLength;
    }

    public long getChecksumValue() {
        return aChecksumValue;
    }

    public List<DataFilePart> getFileParts() {
        return aFileParts;
    }
}
