package com.sonyericsson.cs.generic.filedownload;

import java.util.List;

/**
 * Information about a file to download: where it is, its size and checksum, and the partitions it is
 * fetched in.
 */
public interface DownloadInfo {

    /**
     * @return where the file is downloaded from
     */
    String getLocation();

    /**
     * @return the name of the file
     */
    String getFileName();

    /**
     * @return a description of the file for the log
     */
    String getDescription();

    /**
     * @return the size of the file in bytes
     */
    long getSize();

    /**
     * @return true if the file has a checksum
     */
    boolean hasChecksum();

    /**
     * @return the checksum of the whole file
     */
    long getChecksum();

    /**
     * @return true if the checksums are to be checked after the download
     */
    boolean isChecksumCheckEnabled();

    /**
     * @return the partitions of the file, in order
     */
    List<DownloadPartition> getPartitions();
}
