package com.sonyericsson.cs.generic.filedownload;

import java.net.URL;

/**
 * One part of a file to download.
 */
public interface DownloadPartition {

    /**
     * @return where the part is downloaded from
     */
    URL getUrl();

    /**
     * @return the size of the part in bytes
     */
    long getSize();

    /**
     * @return the checksum of the part
     */
    long getChecksum();
}
