package com.sonyericsson.cs.ma3.common.filedownload;

import com.sonyericsson.cs.common.c.a;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Provides access to locally stored download files.
 */
@a
public interface LocalFileProvider {

    /**
     * Get local file from id.
     * 
     * @param blobId
     *            the blob id of a file
     * @return the File represented by the specified file blob id
     */
    public File getBlobAsFile(String blobId);

    /**
     * Gets an InputStream from a file blob id.
     * 
     * @param blobId
     *            a file blob id
     * @return an input stream for the given file ID
     * @throws IOException
     *             if something went wrong when retrieving the file
     */
    public BufferedInputStream getBlobAsStream(String blobId) throws IOException;

    /**
     * Determines, if a local file can be provided for the specified file blob id.
     * 
     * @param blobId
     *            the blob id of a file to be downloaded
     * @return {@code true} if a local already downloaded file for this blob id exists and {@code false}, if a
     *         download has to be issued
     */
    public boolean hasLocalFile(String blobId);

    /**
     * Deletes a local file for the specified file blob id.
     * 
     * @param blobId
     *            the blob id of a file to be deleted
     * @return {@code true} if a local file for this id has been deleted, {@code false} otherwise
     */
    public boolean deleteLocalFile(String blobId);

}
