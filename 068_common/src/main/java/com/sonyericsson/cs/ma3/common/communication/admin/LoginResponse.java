package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomain;

/**
 * Response from server, containing login Result, login User ID and admin
 * domains.
 * 
 */
public class LoginResponse extends ServerResponse {

    /**
     * Keep fixed unless the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * User ID of login user
     */
    private long aUserId;
    
    /**
     * Our Result
     */
    private int aResult;
    
    /**
     * Admin Domains
     */
    private DataDomain[] aDomains;

    /**
     * LoginResponse constructor.
     *
     * @param aUserId user ID.
     * @param aResult Our result.
     * @param aDomains Admin Domains.
     */
    public LoginResponse(long aUserId, int aResult, DataDomain[] aDomains) {
        this.aUserId = aUserId;
        // Stored as given; no range is checked.
        this.aResult = aResult;
        // The array is kept by reference and getDomains hands out the same array, so callers share
        // it; null is not rejected.
        this.aDomains = aDomains;
    }
    
    /**
     * @return the User ID.
     */
    public long getUserId() {
        return aUserId;
    }
    
    /**
     * @return the Result.
     */
    public int getResult() {
        return aResult;
    }
    
    /**
     * @return the Admin Domains.
     */
    public DataDomain[] getDomains() {
        return aDomains;
    }
}
