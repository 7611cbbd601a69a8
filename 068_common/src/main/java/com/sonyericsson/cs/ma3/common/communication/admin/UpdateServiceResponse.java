package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Server response to the UpdateService request.
 *
 */
public class UpdateServiceResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    /**
     * Only the constructor assigns this value. There is no no-argument constructor, so a value is
     * always supplied.
     */
    private long aLastUpdated;

    /**
     * Creates a new UpdateService response.
     *
     * @param aLastUpdated
     *            the last update time.
     */
    public UpdateServiceResponse(final long aLastUpdated)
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
