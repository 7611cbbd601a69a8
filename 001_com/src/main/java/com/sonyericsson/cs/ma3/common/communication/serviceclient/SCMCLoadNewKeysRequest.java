/*
 * Request that carries only a session id and reports SCMC_LOAD_NEW_KEYS_REQUEST as its type.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCLoadNewKeysRequest extends SCMCRequest
{
	private static final long serialVersionUID = 1L;
	private long aSCMCSessionId;

	public SCMCLoadNewKeysRequest(long aSCMCSessionId)
	{
		this.aSCMCSessionId = aSCMCSessionId;
	}
    public long getSCMCSessionId()
    {
        return aSCMCSessionId;
    }
	
	@Override
	public int getSCMCRequestType()
	{
		return SCMCRequest.SCMC_LOAD_NEW_KEYS_REQUEST;
	}

}
