package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;

/**
 * Response to a lock File request.
 */
public class LockFileResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Complete File object, or null if none was returned.
     */
    private DataFile aFile;

    /**
     * Response constructor.
     *
     * @param aFile The File
     */
    public LockFileResponse(DataFile aFile) {
        // Null is also accepted here and means the same as the empty constructor.
        this.aFile = aFile;
    }
    
    /**
     * Empty response constructor.
     */
    public LockFileResponse() {
        // Used when no object is returned; getDataFile then gives null, so callers must check.
        this.aFile = null;
    }       
    
    /**
     * Get File
     *
     * @return The meta data
     */
    public DataFile getDataFile() {
        return aFile;
    }

}
