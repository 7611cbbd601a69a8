package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

/**
 * Response from server, containing latest meta data on User Group or null if its
 * non-existent.
 * 
 */
public class GetUserGroupResponse extends ServerResponse {

    /**
     * Keep fixed unless the serialized form changes incompatibly; both ends must agree on it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Our User Group
     */
    private DataUserGroup aDataUserGroup;

    /**
     * GetUserGroupResponse constructor.
     *
     * @param aUser The meta data
     */
    public GetUserGroupResponse(DataUserGroup aUser) {
        // The parameter name differs from the field, but it holds the User Group; null means none
        // exists.
        this.aDataUserGroup = aUser;
    }
    
    /**
     * Get User Group. 
     *
     * @return The meta data
     */
    public DataUserGroup getDataUserGroup() {
        return aDataUserGroup;
    }

}
