package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;

/**
 * Response to a lock Code request.
 */
public class LockCodeResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Complete Code object, or null if none was returned.
     */
    private DataCode aCode;

    /**
     * Response constructor.
     *
     * @param aCode The Code
     */
    public LockCodeResponse(DataCode aCode) {
        // Null is also accepted here and means the same as the empty constructor.
        this.aCode = aCode;
    }
    
    /**
     * Empty response constructor.
     */
    public LockCodeResponse() {
        // Used when no object is returned; getDataCode then gives null, so callers must check.
        this.aCode = null;
    }       
    
    /**
     * Get Code
     *
     * @return The meta data
     */
    public DataCode getDataCode() {
        return aCode;
    }

}
