package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Server response to the UpdateConfiguration request.
 *
 */
public class UpdateConfigurationResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    /**
     * Only the constructor assigns this value, so every response carries one. Unlike the unlock
     * responses, there is no constructor that leaves it unset.
     */
    private long aLastUpdated;

    /**
     * Creates a new UpdateConfiguration response.
     *
     * @param aLastUpdated
     *            the last update time.
     */
    public UpdateConfigurationResponse(final long aLastUpdated)
    {
        this.aLastUpdated = aLastUpdated;
    }

    /**
     * @return the last update time.
     */
    public long getLastUpdated()
    {
        return this.aLastUpdated;
    }
}
