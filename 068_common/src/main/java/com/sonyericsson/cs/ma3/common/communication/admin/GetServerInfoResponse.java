package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Response from server, containing latest server information
 */
public class GetServerInfoResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private String aServerName;
    
    /**
     * Constructor.
     *
     * @param aServerName Server Name
     */
    public GetServerInfoResponse(String aServerName) {
        // Stored as given with no null check, so callers of getServerName must allow for null.
        this.aServerName = aServerName;
    }
    
    /**
     * @return the Server Name.
     */
    public String getServerName() {
        return aServerName;
    }
}
