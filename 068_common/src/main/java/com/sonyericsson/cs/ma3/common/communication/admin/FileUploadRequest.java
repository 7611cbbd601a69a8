/*
 * Carries one piece of an upload as a ClientRequest to the AdminDbServlet context under procedure
 * name PROCEDURE_ADMIN_FILE_UPLOAD. The constructor takes a file reference id, a byte buffer, a
 * count of valid bytes, a sequence number and a cancel flag, and stores all five unchanged. This
 * class neither checks nor interprets them.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class FileUploadRequest
extends ClientRequest
{
    private static final long serialVersionUID = 1L;
    
    private long aFileReferenceId;
    /**
     * The array reference is kept without copying, so writes the caller makes to it after
     * construction show through getBytes.
     */
    private byte[] aBytes;
    /**
     * Kept apart from the buffer length, so a buffer larger than its data can be passed; nothing
     * here checks it against aBytes.length.
     */
    private int aValidBytesLength;
    private long aSequenceNo;
    private boolean aCancelUploadFlag;

    public FileUploadRequest( long aFileReferenceId, byte[] aBytes, int aValidBytesLength, long aSequenceNo, boolean aCancelUploadFlag )
    {
        this.aFileReferenceId = aFileReferenceId;
        this.aBytes = aBytes;
        this.aValidBytesLength = aValidBytesLength;
        this.aSequenceNo = aSequenceNo;
        this.aCancelUploadFlag = aCancelUploadFlag;
        // Context set last, after the payload fields; the order has no effect because the context
        // does not read them.
        this.aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    return new URI("AdminDbServlet");
                }
                catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }

    public long getFileReferenceId()
    {
        return this.aFileReferenceId;
    }

    public byte[] getBytes()
    {
        return this.aBytes;
    }

    public int getValidBytesLength()
    {
        return this.aValidBytesLength;
    }

    public long getSequenceNo()
    {
        return this.aSequenceNo;
    }

    public boolean getCancelUploadFlag()
    {
        return this.aCancelUploadFlag;
    }
    
    @Override
    public String getProcedureName()
    {
        return "PROCEDURE_ADMIN_FILE_UPLOAD";
    }

}
