package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

/**
 * Response from server, containing latest meta data on Script or null if its
 * non-existent.
 * 
 */
public class GetScriptResponse extends ServerResponse {

    /**
     * Keep fixed unless the serialized form changes incompatibly; sender and receiver must agree
     * on it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Our Script
     */
    private DataScript aScript;

    /**
     * GetScriptResponse constructor.
     *
     * @param aScript The meta data
     */
    public GetScriptResponse(DataScript aScript) {
        // Null is accepted and means the Script does not exist.
        this.aScript = aScript;
    }
    
    /**
     * Get Script. 
     *
     * @return The meta data
     */
    public DataScript getScript() {
        return aScript;
    }

}
