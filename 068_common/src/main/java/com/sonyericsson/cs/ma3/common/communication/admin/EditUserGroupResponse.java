/*
 * Returns a DataUserGroup to the client as a ServerResponse; the reference is stored and handed
 * back exactly as given, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

public class EditUserGroupResponse
extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    
    private DataUserGroup aDataUserGroup;

    public EditUserGroupResponse( DataUserGroup aDataUserGroup_p )
    {
        this.aDataUserGroup = aDataUserGroup_p;
    }

    public DataUserGroup getDataUserGroup()
    {
        return this.aDataUserGroup;
    }
}
