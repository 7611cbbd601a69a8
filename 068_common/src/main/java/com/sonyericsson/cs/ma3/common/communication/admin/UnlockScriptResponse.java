package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

/**
 * Server response to the UnlockScript request.
 *
 */
public class UnlockScriptResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    /**
     * Set once by a constructor, with no setter. It is null when the no-argument constructor was
     * used, so check getDataScript before dereferencing its result.
     */
    private DataScript aScript;

    /**
     * Creates a new UnlockScript response.
     *
     * @param aScript
     *            the unlocked script
     */
    public UnlockScriptResponse(final DataScript aScript)
    {
        this.aScript = aScript;
    }

    /**
     * Creates a new UnlockScript response.
     */
    public UnlockScriptResponse()
    {
        this.aScript = null;
    }

    /**
     * @return the unlocked script or null if the response was created without one.
     */
    public DataScript getDataScript()
    {
        return this.aScript;
    }
}
