package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

/**
 * Response to a lock Script request.
 */
public class LockScriptResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Complete Script object, or null if none was returned.
     */
    private DataScript aScript;

    /**
     * Response constructor.
     *
     * @param aScript The Script
     */
    public LockScriptResponse(DataScript aScript) {
        // Null is also accepted here and means the same as the empty constructor.
        this.aScript = aScript;
    }
    
    /**
     * Empty response constructor.
     */
    public LockScriptResponse() {
        // Used when no object is returned; getDataScript then gives null, so callers must check
        // for it.
        this.aScript = null;
    }       
    
    /**
     * Get Script
     *
     * @return The meta data
     */
    public DataScript getDataScript() {
        return aScript;
    }

}
