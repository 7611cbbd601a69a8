/*
 * Carries the server's answer to a file-content request in one of two forms: the content object
 * itself, or a URL string, optionally with a length and a checksum. Each constructor fills one
 * form and sets the other reference to null, so a caller can tell the forms apart by which of
 * getFileContent and getUrlToFileContent returns non-null.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileContent;

/**
 * Response from GetFileContentRequest
 *
 */
public class GetFileContentResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;
    private DataFileContent aFileContent;
    private long aContentLength;
    private long aChecksumValue;
    private String aUrlToFileContent;

    /**
     * Inline form; the length and checksum are never set here, so their getters return 0.
     */
    public GetFileContentResponse(DataFileContent filecontent) {
        aFileContent = filecontent;
        aUrlToFileContent = null;
    }

    /**
     * URL form without metadata; getContentLength and getChecksumValue return 0 for this instance.
     */
    public GetFileContentResponse(String url){
        aFileContent = null;
        aUrlToFileContent = url;
    }

    /**
     * Constructor
     * @param url to remote file
     * @param contentlength length of file
     * @param checksumvalue checksum value
     */
    public GetFileContentResponse(String url, long contentlength, long checksumvalue){
        aFileContent = null;
        aUrlToFileContent = url;
        aContentLength = contentlength;
        aChecksumValue = checksumvalue;
    }

    public DataFileContent getFileContent() {
        return aFileContent;
    }

    public String getUrlToFileContent() {
        return aUrlToFileContent;
    }

    public long getChecksumValue() {
        return aChecksumValue;
    }

    public long getContentLength() {
        return aContentLength;
    }
}
