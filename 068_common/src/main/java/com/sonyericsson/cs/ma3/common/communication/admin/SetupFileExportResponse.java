package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Response, containing info for the client so that it can fetch the requested FileVersion
 */
public class SetupFileExportResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    /**
     * All three values are stored as given with no checks, and the URL may be null.
     */
    private String aServerFileURL;
    private int aServerFileStorageTimeout;
    private long aServerFileCheckSum;

    /**
     * Instantiates a new setup file export response.
     * @param aServerFileURL The complete file URL at the server
     * @param aServerFileCheckSum check sum of file exported
     * @param aServerFileStorageTimeout time in minutes server will save file for export
     */
    public SetupFileExportResponse(final String aServerFileURL, final long aServerFileCheckSum,
        final int aServerFileStorageTimeout)
    {
        // The parameters come in the order URL, checksum, timeout. If both numbers are int
        // expressions, swapping them still compiles, because an int converts silently to the long
        // parameter.
        this.aServerFileURL = aServerFileURL;
        this.aServerFileCheckSum = aServerFileCheckSum;
        this.aServerFileStorageTimeout = aServerFileStorageTimeout;
    }

    /**
     * Gets the server file url.
     * @return the complete file URL that client can use
     */
    public String getServerFileURL()
    {
        return aServerFileURL;
    }

    /**
     * Gets the server file check sum.
     * @return the checksum of the exported file
     */
    public long getServerFileCheckSum()
    {
        return aServerFileCheckSum;
    }

    /**
     * Gets the server file storage timeout until deleted.
     * @return the time in minutes server will save the file
     */
    public int getServerFileStorageTimeout()
    {
        return aServerFileStorageTimeout;
    }

}
