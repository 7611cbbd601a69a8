/*
 * Reply to a registration request. It carries the status as its return code, plus a session id and
 * a registration result, where 0 is success and -1 is failure.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCUserRegistrationResponse extends SCMCResponse
{
	private static final long serialVersionUID = 1L;
	public static final int SCMC_USER_REGISTRATION_SUCCESS = 0;
	public static final int SCMC_USER_REGISTRATION_FAILED = -1;
	private int aUserRegistrationResult;
	/**
	 * Session id returned with the registration, kept apart from the registration result.
	 */
	private long aSessionId;

	public SCMCUserRegistrationResponse(int aStatus, long aSessionId, int aUserRegistrationResult)
	{
		super(SCMCResponse.SCMC_USER_REGISTRATION_RESPONSE, aStatus);
		this.aSessionId = aSessionId;
		this.aUserRegistrationResult = aUserRegistrationResult;
	}

	public long getSessionId()
	{
		return aSessionId;
	}

	public int getUserRegistrationResult()
	{
		return aUserRegistrationResult;
	}
}
