package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;

/**
 * Server response to the UnlockConfiguration request.
 *
 */
public class UnlockConfigurationResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    /**
     * Private, with no setter, so only the constructors assign it. The no-argument constructor
     * leaves it null, and getDataConfiguration hands that null back as is.
     */
    private DataConfiguration aConfiguration;

    /**
     * Creates a new UnlockConfiguration response.
     *
     * @param aConfiguration
     *            the unlocked configuration.
     */
    public UnlockConfigurationResponse(final DataConfiguration aConfiguration)
    {
        this.aConfiguration = aConfiguration;
    }

    /**
     * Creates a new UnlockConfiguration response.
     */
    public UnlockConfigurationResponse()
    {
        this.aConfiguration = null;
    }

    /**
     * @return the unlocked configuration or null if the response was created without one.
     */
    public DataConfiguration getDataConfiguration()
    {
        return this.aConfiguration;
    }
}
