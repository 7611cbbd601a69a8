/*
 * Login request carrying a username, a password and a serial number, typed as SCMC_LOGIN_REQUEST.
 * Its fields are set once in the constructor and read through getters.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCLoginRequest extends SCMCRequest
{
	private static final long serialVersionUID = 1L;
	private String aSCMCUsername;
	private String aSCMCPassword;
    private String aSerialNo;

	public SCMCLoginRequest(String aSCMCUsername,String aSCMCPassword,String aSerialNo)
	{
		this.aSCMCUsername = aSCMCUsername;
		this.aSCMCPassword = aSCMCPassword;
		this.aSerialNo = aSerialNo;
	}
	
	public String getSCMCUsername()
	{
		return aSCMCUsername;
	}

	public String getSCMCPassword()
	{
		return aSCMCPassword;
	}

    /**
     * Serial number sent along with the credentials; it is stored as given, including null.
     */
    public String getSerialNo()
    {
        return aSerialNo;
    }

    @Override
    public int getSCMCRequestType()
	{
		return SCMCRequest.SCMC_LOGIN_REQUEST;
	}

}
