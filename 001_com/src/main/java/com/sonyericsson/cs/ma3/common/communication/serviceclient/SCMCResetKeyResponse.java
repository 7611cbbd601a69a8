/*
 * Reply to a reset-key request. It carries the status as its return code, plus a result from the
 * constants below and a data package.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCResetKeyResponse extends SCMCResponse
{
	private static final long serialVersionUID = 1L;
    /**
     * Results for getResult: 0 success, -1 failure, 1 login needed; they are separate from the RC_
     * codes.
     */
    public static final int SCMC_GENERATE_NEW_PIN_CODE_SUCCESS = 0;
    public static final int SCMC_GENERATE_NEW_PIN_CODE_FAILED = -1;
    public static final int SCMC_LOGIN_NEEDED = 1;

	private int aResult;
	private byte[] aDataPackage;
    
	public SCMCResetKeyResponse(int aStatus,int aResult,byte[] aDataPackage) {
		super(SCMCResponse.SCMC_RESET_KEY_RESPONSE,aStatus);
        this.aResult = aResult;
        this.aDataPackage = aDataPackage;
	}
	
    public int getResult()
    {
        return aResult;
    }

    public byte[] getDatapackage()
    {
        return aDataPackage;
    }
}
