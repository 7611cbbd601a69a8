/*
 * Holds the reply to a get-user-data request. The constructor tags it with type
 * SCMC_GET_USER_DATA_RESPONSE and passes the status on as the return code. It also keeps the user
 * data Properties and the auto-login flag for the getters.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import java.util.Properties;

public class SCMCGetUserDataResponse extends SCMCResponse
{
	private static final long serialVersionUID = 1L;
	private Properties aUserData;
	private boolean aAutoLogin;
	
	public SCMCGetUserDataResponse(int aStatus,Properties aUserData,boolean aAutoLogin) {
		super(SCMCResponse.SCMC_GET_USER_DATA_RESPONSE,aStatus);
        this.aUserData = aUserData;
        this.aAutoLogin = aAutoLogin;
	}
	
	public Properties getUserData()
	{
		// Returns the Properties object passed to the constructor itself, not a copy, so changes
		// made by a caller are seen through this response too.
		return aUserData;
	}
	
	public boolean isAutoLogin()
	{
		return aAutoLogin;
	}
}
