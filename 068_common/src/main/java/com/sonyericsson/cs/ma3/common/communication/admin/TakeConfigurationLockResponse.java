package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;

/**
 * This will handle the response from a TakeConfigurationLockRequest.
 */
public class TakeConfigurationLockResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    private DataConfiguration aConfiguration = null;

    /**
     * Constructor.
     * @param aConfiguration to fill the response with.
     */
    public TakeConfigurationLockResponse(DataConfiguration aConfiguration)
    {
        this.aConfiguration = aConfiguration;
    }

    /**
     * Constructor
     */
    public TakeConfigurationLockResponse()
    {
        // This gives the same state as passing null to the other constructor, so
        // getDataConfiguration returns null.
        aConfiguration = null;
    }

    /**
     * @return the DataConfiguration
     */
    public DataConfiguration getDataConfiguration()
    {
        return aConfiguration;
    }
}
