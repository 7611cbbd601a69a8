package com.sonyericsson.cs.generic.filedownload;

import java.net.URL;

/**
 * One part of a {@link FileDownload}: where it is, its length and its checksum.
 */
public class FileDownloadPart {

    private final URL aUrl;
    private final long aLength;
    private final Long aChecksum;

    /**
     * @param url where the part is downloaded from
     * @param length the length of the part in bytes
     * @param checksum the checksum of the part, or null
     */
    public FileDownloadPart(URL url, long length, Long checksum) {
        aUrl = url;
        aLength = length;
        aChecksum = checksum;
    }

    /**
     * @return the length of the part in bytes
     */
    public long getLength() {
        return aLength;
    }
}
