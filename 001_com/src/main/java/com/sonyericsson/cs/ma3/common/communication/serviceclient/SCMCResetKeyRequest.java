/*
 * Request to reset a key for a session, carrying the session id, a serial number and a data
 * package, with type SCMC_RESET_KEY_REQUEST.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCResetKeyRequest extends SCMCRequest
{
	private static final long serialVersionUID = 1L;
	private long aSCMCSessionId;
	private String aSerialNo;
	private byte[] aDataPackage;
	
	public SCMCResetKeyRequest(long aSCMCSessionId,String aSerialNo, byte[] aDataPackage)
	{
		this.aSCMCSessionId = aSCMCSessionId;
		this.aSerialNo = aSerialNo;
		this.aDataPackage = aDataPackage;
	}

	public long getSCMCSessionId()
	{
		return aSCMCSessionId;
	}

	@Override
	public int getSCMCRequestType()
	{
		return SCMCRequest.SCMC_RESET_KEY_REQUEST;
	}
	
	public String getSerialNo()
	{
		return aSerialNo;
	}

	public byte[] getDataPackage()
	{
		// Returns the array passed in rather than a copy, so any later edits by either side are
		// shared.
		return aDataPackage;
	}

}
