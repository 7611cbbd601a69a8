/*
 * A server reply to a login challenge. It holds an int login result, the user id and an array of
 * DataPermission entries, all set in the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

public class UserLoginChallengeResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;
	private int aLoginResult;
    private long aUserId;
    private DataPermission aPermissions[];
    
    public UserLoginChallengeResponse(int aLoginResult, long aUserId, DataPermission[] aPermissions) {
        this.aLoginResult = aLoginResult;
        this.aUserId = aUserId;
        this.aPermissions = aPermissions;
    }
    
    public int getLoginResult() {
        return aLoginResult;
    }
    
    public long getUserId() {
        return aUserId;
    }
    
    /**
     * Returns the array given to the constructor, not a copy, so a caller's edits change this
     * response.
     */
    public DataPermission[] getPermissions() {
        return aPermissions;
    }
}
