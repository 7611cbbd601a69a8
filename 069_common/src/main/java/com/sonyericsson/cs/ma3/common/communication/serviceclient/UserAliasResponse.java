/*
 * A server reply holding a user name, password bytes, key bytes and an int result meant to be one
 * of the three USER_ALIAS constants. All four values are fixed in the constructor and read back
 * through getters.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class UserAliasResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;
	public final static int USER_ALIAS_OK = 1;
    public final static int USER_ALIAS_NOT_FOUND = 2;
    public final static int USER_ALIAS_SYSTEM_FAULT = 3;

    private String aUserName;
    private byte[] aPassword;
    private byte[] aKey;
    /**
     * Nothing checks this against the constants above, so any int given to the constructor is kept
     * as is.
     */
    private int aResult;
    
    public UserAliasResponse(String aUserName, byte[] aPassword, byte[] aKey, int aResult) {
        this.aUserName = aUserName; 
        this.aPassword = aPassword; 
        this.aKey = aKey; 
        this.aResult= aResult; 
    }
    
    public String getUserName() {
        return aUserName;
    }
    
    public byte[] getPassword() {
        return aPassword;
    }

    public byte[] getKey() {
        return aKey;
    }

    public int getResult() {
        return aResult;
    }
}
