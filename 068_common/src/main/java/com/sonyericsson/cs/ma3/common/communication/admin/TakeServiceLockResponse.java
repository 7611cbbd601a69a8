package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

/**
 * This will handle the response from a TakeServiceLockRequest.
 */
public class TakeServiceLockResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    private DataServiceComposition aService = null;

    /**
     * Constructor.
     * @param aService to fill the response with.
     */
    public TakeServiceLockResponse(DataServiceComposition aService)
    {
        this.aService = aService;
    }

    /**
     * Constructor
     */
    public TakeServiceLockResponse()
    {
        // This gives the same state as passing null to the other constructor, so getDataService
        // returns null.
        aService= null;
    }

    /**
     * @return the DataServiceComposition
     */
    public DataServiceComposition getDataService()
    {
        return aService;
    }
}
