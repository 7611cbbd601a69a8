/*
 * Reply to a login request. It carries the status as its return code, plus a session id and a
 * login result taken from the constants below.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCLoginResponse extends SCMCResponse
{
	private static final long serialVersionUID = 1L;
	/**
	 * Login results: 0 and 1 both mean success, 1 with the card blocked; -1 and -2 are failures,
	 * -2 because no card is assigned.
	 */
	public static final int SCMC_LOGIN_SUCCESS = 0;
	public static final int SCMC_LOGIN_FAILED = -1;
    public static final int SCMC_LOGIN_SUCCESS_SC_BLOCKED = 1;
    public static final int SCMC_LOGIN_FAILED_CARD_NOT_ASSIGNED = -2;
	private long aSessionId;
	private int aLoginResult;

	public SCMCLoginResponse(int aStatus, long aSessionId, int aLoginResult)
	{
		super(SCMCResponse.SCMC_LOGIN_RESPONSE, aStatus);
		this.aSessionId = aSessionId;
		this.aLoginResult = aLoginResult;
	}

	public int getLoginResult()
	{
		return aLoginResult;
	}

	public long getSessionId()
	{
		return aSessionId;
	}
}
