/*
 * Returns the default user groups as an array, kept without copying; the getter hands back that
 * same array, so element changes are shared, and null or empty arrays pass through.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

public class GetDefaultGroupsAndProfilesResponse
extends ServerResponse
{
    private static final long serialVersionUID = 1L;

    private DataUserGroup[] aDefaultUserGroups;

    public GetDefaultGroupsAndProfilesResponse(DataUserGroup[] aDefaultUserGroups) {
        this.aDefaultUserGroups = aDefaultUserGroups;
    }

    public DataUserGroup[] getDefaultUserGroups() {
        return aDefaultUserGroups;
    }
    
}
