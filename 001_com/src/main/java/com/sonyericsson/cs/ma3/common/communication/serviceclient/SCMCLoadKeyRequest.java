/*
 * Request to load a key for a session, carrying a session id, a serial number and an encrypted
 * byte package. It reports SCMC_LOAD_KEY_REQUEST as its type, which lets a receiver tell it apart
 * from the other SCMCRequest subclasses.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCLoadKeyRequest extends SCMCRequest
{
	private static final long serialVersionUID = 1L;
	private long aSCMCSessionId;
	private String aSerialNo;
	private byte[] aEncryptedDataPackage;
	
	public SCMCLoadKeyRequest(long aSCMCSessionId,String aSerialNo,byte[] aEncryptedDataPackage)
	{
		this.aSCMCSessionId = aSCMCSessionId;
		this.aSerialNo = aSerialNo;
		this.aEncryptedDataPackage = aEncryptedDataPackage;
	}

	public long getSCMCSessionId()
	{
		return aSCMCSessionId;
	}

	@Override
	public int getSCMCRequestType()
	{
		return SCMCRequest.SCMC_LOAD_KEY_REQUEST;
	}
	
	public String getSerialNo()
	{
		return aSerialNo;
	}
	
	public byte[] getDataPackage()
	{
		// Hands back the same array given to the constructor, so the caller and this request share
		// one buffer.
		return aEncryptedDataPackage;
	}
}
