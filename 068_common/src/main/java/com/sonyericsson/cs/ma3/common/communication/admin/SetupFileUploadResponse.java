package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Response object for SetupFileUploadRequest, which will hold information that are necessary for actually
 * doing an upload.
 */
public class SetupFileUploadResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    private long aFileReferenceId;
    private int aDataChunkSize;
    private int aFileUploadSteps;

    /**
     * Instantiates a new setup file upload response.
     * @param aFileReferenceId the file reference id that the server use when doing an upload
     * @param aDataChunkSize the preferred number of bytes that the client should send at a time during upload
     * @param aFileUploadSteps total steps in order to upload file
     */
    public SetupFileUploadResponse(long aFileReferenceId, int aDataChunkSize, int aFileUploadSteps)
    {
        // Values are stored unchecked, so a zero or negative chunk size or step count passes
        // through as is.
        this.aFileReferenceId = aFileReferenceId;
        this.aDataChunkSize = aDataChunkSize;
        // Nothing here ties the step count to the chunk size. Both are taken independently from
        // the constructor arguments.
        this.aFileUploadSteps = aFileUploadSteps;
    }

    /**
     * Gets the preferred number of bytes that the client should send at a time at upload.
     * @return the preferred number of bytes to send
     */
    public int getDataChunkSize()
    {
        return aDataChunkSize;
    }

    /**
     * Gets the file reference id that the server use when doing an upload
     * @return the file reference id
     */
    public long getFileReferenceId()
    {
        return aFileReferenceId;
    }

    /**
     * Gets the total steps in order to upload file
     * @return the file upload steps
     */
    public int getFileUploadSteps()
    {
        return aFileUploadSteps;
    }
}
