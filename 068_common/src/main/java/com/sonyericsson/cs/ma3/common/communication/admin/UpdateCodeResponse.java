package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Server response to the UpdateCode request.
 *
 */
public class UpdateCodeResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    /**
     * Only the constructor assigns this. There is no no-argument form as the unlock responses
     * have, so every response carries an explicit value.
     */
    private long aLastUpdated;

    /**
     * Creates a new UpdateCode response.
     *
     * @param aLastUpdated
     *            the last update time.
     */
    public UpdateCodeResponse(final long aLastUpdated)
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
