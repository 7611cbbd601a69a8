/*
 * Returns file content either directly or as a URL that points to it.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileContent;

@Deprecated
public class GetFileContentResponse extends ServerResponse_ServiceClient {
    private static final long serialVersionUID = 1L;

    private DataFileContent aFileContent;
    private String aUrlToFileContent;
    /**
     * Only the three-argument constructor sets these two fields. After the other constructors,
     * both getters return 0.
     */
    private long aContentLength;
    private long aChecksumValue;

    /**
     * Each constructor sets at most one of content and URL to a non-null value and leaves the
     * other null, so callers check which one is present.
     */
    public GetFileContentResponse(DataFileContent aFileContent) {
        this.aFileContent = aFileContent;
        this.aUrlToFileContent = null;
    }

    public GetFileContentResponse(String aUrlToFileContent) {
        this.aFileContent = null;
        this.aUrlToFileContent = aUrlToFileContent;
    }

    public GetFileContentResponse(String aUrlToFileContent, final long aContentLength, final long aChecksumValue) {
        this.aFileContent = null;
        this.aUrlToFileContent = aUrlToFileContent;
        this.aContentLength = aContentLength;
        this.aChecksumValue = aChecksumValue;
    }

    public DataFileContent getFileContent() {
        return this.aFileContent;
    }

    public String getUrlToFileContent() {
        return this.aUrlToFileContent;
    }

    public long getChecksumValue() {
        return this.aChecksumValue;
    }

    public long getContentLength() {
        return this.aContentLength;
    }
}
