package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;

/**
 * Response from server, containing latest meta data on User or null if its
 * non-existent.
 * 
 */
public class GetUserResponse extends ServerResponse {

    /**
     * Keep fixed unless the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Our User
     */
    private DataUser aUser;

    /**
     * GetUserResponse constructor.
     *
     * @param aUser The meta data
     */
    public GetUserResponse(DataUser aUser) {
        // Null means the User does not exist; it is stored without checks.
        this.aUser = aUser;
    }
    
    /**
     * Get User. 
     *
     * @return The meta data
     */
    public DataUser getData() {
        return aUser;
    }

}
