package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request to lock a File.
 *
 */
public class LockFileRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    
    /**
     * File with (primary) data to use when getting a lock
     */
    private DataFile aFile;
    
    /**
     * Flag stating if object should be in response on this request.
     */
    private boolean aObjectInResponse;
    
    /**
     * LockFileRequest constructor.
     *
     * @param aFile File including data to lock on
     * @param aObjectInResponse If complete object should be included in
     *            response
     */
    public LockFileRequest(DataFile aFile, boolean aObjectInResponse) {
        // Only the primary data of the File needs to be filled in, since that is what the lock is
        // taken on.
        this.aFile = aFile;
        // When false, no complete File is asked for, so LockFileResponse.getDataFile may return
        // null.
        this.aObjectInResponse = aObjectInResponse;
        // Same relative path as the other admin requests.
        aServerContext = new ServerContext() {

            @Override
            public URI getResourcePath() {
                try {
                    return new URI("AdminDbServlet");
                }
                catch(URISyntaxException e) {
                    // Not reached for this fixed, valid relative URI.
                    return null;
                }
            }
            
        };
    }
    
    /**
     * Get flag stating if object should be in response on this request.
     * @return True/False
     */
    public boolean getObjectInResponse() {
        return aObjectInResponse;
    }
    
    /**
     * Get the File
     * @return the File
     */
    public DataFile getFile() {
        return aFile;
    }
    
    /* (non-Javadoc)
     * @see ClientRequest
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_LOCK_FILE";
    }

}
