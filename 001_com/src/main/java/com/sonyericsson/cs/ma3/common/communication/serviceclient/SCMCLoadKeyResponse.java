/*
 * Reply to a load-key request. The status goes to SCMCResponse as the return code. A separate
 * result value, taken from the constants below, travels with the key bytes.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCLoadKeyResponse extends SCMCResponse
{
	private static final long serialVersionUID = 1L;
    /**
     * Values for getLoadKeyResult. They are a separate number space from the RC_ codes in
     * SCMCResponse: 0 here means success, while RC_OK is 100.
     */
    public static final int SCMC_LOAD_KEY_SUCCESS = 0;
    public static final int SCMC_LOAD_KEY_FAILED = -1;
    public static final int SCMC_LOGIN_NEEDED = 1;
    public static final int SCMC_ASSIGN_CARD_FAILED = 2;
	private byte[] aResponse;
	private int aResult;

	public SCMCLoadKeyResponse(int aStatus, int aResult, byte[] aResponse) {
		super(SCMCResponse.SCMC_LOAD_KEY_RESPONSE,aStatus);
        this.aResponse = aResponse;
        this.aResult = aResult;
	}

	public byte[] getKey()
	{
		return aResponse;
	}

    public int getLoadKeyResult()
    {
        return aResult;
    }

}
