package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

/**
 * Server response to the UnlockService request.
 *
 */
public class UnlockServiceResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    private DataServiceComposition aService;

    /**
     * Creates a new UnlockService response.
     *
     * @param aService
     *            the unlocked service.
     */
    public UnlockServiceResponse(final DataServiceComposition aService)
    {
        // The service is stored by reference as given, null included. Only the constructors write
        // this field, so it never changes after construction.
        this.aService = aService;
    }

    /**
     * Creates a new UnlockService response.
     */
    public UnlockServiceResponse()
    {
        this.aService = null;
    }

    /**
     * @return the unlocked service or null if the response was created without one.
     */
    public DataServiceComposition getDataService()
    {
        return this.aService;
    }
}
