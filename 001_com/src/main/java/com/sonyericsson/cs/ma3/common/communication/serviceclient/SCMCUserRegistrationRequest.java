/*
 * Registration request carrying a new username and password, a set of user data and an auto-login
 * flag, with type SCMC_USER_REGISTRATION_REQUEST. No session id is included, unlike the update and
 * key requests.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import java.util.Properties;

public class SCMCUserRegistrationRequest extends SCMCRequest
{
	private static final long serialVersionUID = 1L;
	private Properties aUserData;
	private String aSCMCUserName;
	private String aSCMCPassword;
	/**
	 * Auto-login choice sent with the registration; SCMCGetUserDataResponse carries a flag of the
	 * same meaning back.
	 */
	private boolean aAutoLogin;
	
	public SCMCUserRegistrationRequest(String aSCMCUserName,String aSCMCPassword,Properties aUserData,boolean aAutoLogin)
	{
		this.aSCMCUserName = aSCMCUserName;
		this.aSCMCPassword = aSCMCPassword;
		this.aUserData = aUserData;
		this.aAutoLogin = aAutoLogin;
	}

	@Override
	public int getSCMCRequestType()
	{
		return SCMCRequest.SCMC_USER_REGISTRATION_REQUEST;
	}

	public Properties getUserData()
	{
		return aUserData;
	}

	public String getSCMCUserName()
	{
		return aSCMCUserName;
	}

	public String getSCMCPassword()
	{
		return aSCMCPassword;
	}

	public boolean isAutoLogin()
	{
		return aAutoLogin;
	}

}
