package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

/**
 * Response from server, containing latest meta data on Service or null if its
 * non-existent.
 * 
 */
public class GetServiceResponse extends ServerResponse {

    /**
     * Keep fixed unless the serialized form changes incompatibly; both ends must agree on it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Our Service
     */
    private DataServiceComposition aService;

    /**
     * GetServiceResponse constructor.
     *
     * @param aService The meta data
     */
    public GetServiceResponse(DataServiceComposition aService) {
        // A null Service means no such Service exists.
        this.aService = aService;
    }
    
    /**
     * Get Service. 
     *
     * @return The meta data
     */
    public DataServiceComposition getService() {
        return aService;
    }

}
