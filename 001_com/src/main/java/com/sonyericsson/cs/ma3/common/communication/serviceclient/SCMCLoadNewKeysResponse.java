/*
 * Reply to a load-new-keys request. The status becomes the return code in SCMCResponse, while a
 * result value and a table of keys are kept here.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import java.util.Hashtable;

public class SCMCLoadNewKeysResponse extends SCMCResponse
{
	private static final long serialVersionUID = 1L;
    /**
     * Result values returned by getLoadNewKeysResult, independent of the RC_ return codes.
     */
    public static final int SCMC_LOAD_NEW_KEYS_SUCCESS = 0;
    public static final int SCMC_LOAD_NEW_KEYS_FAILED = -1;
    public static final int SCMC_LOGIN_NEEDED = 1;
	/**
	 * Raw Hashtable with no declared key or value types, so readers must cast what they get; it
	 * has package access in addition to the getter.
	 */
	Hashtable aUniqueServerAuthorizedKeys;
	private int aResult;

    public SCMCLoadNewKeysResponse(int aStatus,int aResult,Hashtable aUniqueServerAuthorizedKeys) {
		super(SCMCResponse.SCMC_LOAD_NEW_KEYS_RESPONSE,aStatus);
        this.aResult = aResult;
        this.aUniqueServerAuthorizedKeys = aUniqueServerAuthorizedKeys;
	}
	
    public Hashtable getUniqueServerAuthorizedKeys()
    {
        return aUniqueServerAuthorizedKeys;
    }

    public int getLoadNewKeysResult()
    {
        return aResult;
    }


}
