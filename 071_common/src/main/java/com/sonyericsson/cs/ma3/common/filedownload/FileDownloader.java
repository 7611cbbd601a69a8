package com.sonyericsson.cs.ma3.common.filedownload;

import com.sonyericsson.cs.common.c.a;
import com.sonyericsson.cs.generic.progress.UserCanceledException;

import java.io.IOException;

/**
 * Interface of file downloaders.
 */
@a
public interface FileDownloader {

    /**
     * Gets the file and puts it in the destFile associated with the implementing instance.
     * 
     * @throws IOException
     *             if an I/O error occurs.
     * @throws e
     *             if the downloader has been cancelled.
     */
    void download() throws IOException, UserCanceledException;

    /**
     * Gets the ID of the file associated with the implementing instance.
     * 
     * @return the file ID of the downloaded file
     */
    String getFileId();

    /**
     * Gets the checksum that the downloaded file should have.
     * 
     * @return the checksum
     */
    long getChecksum();

    /**
     * Enables or disables checksum checking of fully downloaded file.
     * 
     * @param enabled
     *            {@code true} if checksum checking should be enabled, {@code false} otherwise
     */
    void setChecksumEnabled(boolean enabled);

    /**
     * Returns information whether checksum checking of files is enabled or disabled.
     * 
     * @return {@code true} if checksum checking is enabled, {@code false} otherwise
     */
    boolean isChecksumEnabled();
}
