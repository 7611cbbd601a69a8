/*
 * Answers an upload request with no payload; the no-argument constructor adds no state of its own.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class FileUploadResponse
extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    
    public FileUploadResponse()
    {}
}
