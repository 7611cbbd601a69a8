package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;

/**
 * This will handle the response from a UnlockCodeRequest.
 */
public class UnlockCodeResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    private DataCode aCode = null;

    /**
     * Constructor.
     * @param aCode to fill the response with.
     */
    public UnlockCodeResponse(DataCode aCode)
    {
        this.aCode = aCode;
    }

    /**
     * Constructor
     */
    public UnlockCodeResponse()
    {
        // This gives the same state as passing null to the other constructor, so getDataCode
        // returns null.
        aCode = null;
    }

    /**
     * @return the DataCode
     */
    public DataCode getDataCode()
    {
        return aCode;
    }
}
