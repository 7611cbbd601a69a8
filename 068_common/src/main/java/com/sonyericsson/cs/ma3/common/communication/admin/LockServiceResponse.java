package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

/**
 * Response to a lock Service request.
 */
public class LockServiceResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * Complete Service object, or null if none was returned.
     */
    private DataServiceComposition aService;

    /**
     * Response constructor.
     *
     * @param aService The Service
     */
    public LockServiceResponse(DataServiceComposition aService) {
        // Null is also accepted here and means the same as the empty constructor.
        this.aService = aService;
    }
    
    /**
     * Empty response constructor.
     */
    public LockServiceResponse() {
        // Used when no object is returned; getDataService then gives null, so callers must check
        // before using it.
        this.aService = null;
    }       
    
    /**
     * Get Service
     *
     * @return The meta data
     */
    public DataServiceComposition getDataService() {
        return aService;
    }

}
