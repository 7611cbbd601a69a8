/*
 * Reply to an update-user-data request. It carries the status as its return code and an update
 * result taken from the constants below.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCUpdateUserDataResponse extends SCMCResponse
{
	private static final long serialVersionUID = 1L;
    /**
     * Results returned by getUpdateDataResult, not to be confused with the RC_ return codes.
     */
    public static final int SCMC_UPDATE_USER_DATA_SUCCESS = 0;
    public static final int SCMC_UPDATE_USER_DATA_FAILED = -1;
    public static final int SCMC_LOGIN_NEEDED = 1;
	private int aUpdateUserDataResult;
	
	public SCMCUpdateUserDataResponse(int aStatus,int aUpdateUserDataResult) {
		super(SCMCResponse.SCMC_UPDATE_USER_DATA_RESPONSE,aStatus);
        this.aUpdateUserDataResult = aUpdateUserDataResult;
	}

    public int getUpdateDataResult()
    {
        return aUpdateUserDataResult;
    }


}
