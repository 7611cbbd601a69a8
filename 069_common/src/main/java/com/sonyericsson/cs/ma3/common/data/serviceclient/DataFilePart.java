/*
 * Holds where one piece of file content can be fetched, how long it is and its checksum value; the
 * constructor sets all three, and the getters return them unchanged while the fields stay public
 * and writable.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.net.URL;

/**
 * One downloadable part of a file content: where it is, its length and its checksum.
 */
public class DataFilePart implements Serializable {

    private static final long serialVersionUID = 1L;
    public URL aUrlToFileContent;
    public long aContentLength;
    public long aChecksumValue;

    public DataFilePart(URL aUrlToFileContent, long aContentLength, long aChecksumValue) {
        this.aUrlToFileContent = aUrlToFileContent;
        this.aContentLength = aContentLength;
        this.aChecksumValue = aChecksumValue;
    }

    public URL getUrlToFileContent() {
        return aUrlToFileContent;
    }

    public long getContentLength() {
        return aContentLength;
    }

    public long getChecksumValue() {
        return aChecksumValue;
    }
}
