/*
 * Wraps a DataUserGroup in a ClientRequest whose server context resolves to the relative path
 * AdminDbServlet and whose procedure name is ADMIN_EDIT_USER_GROUP. The constructor fills both the
 * payload and the inherited context, so both are ready as soon as the object exists.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

import java.net.URI;
import java.net.URISyntaxException;

public class EditUserGroupRequest
extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataUserGroup aDataUserGroup;
    
    public EditUserGroupRequest( DataUserGroup aDataUserGroup_p )
    {
        this.aDataUserGroup = aDataUserGroup_p;
        // Anonymous ServerContext; as an inner class it keeps a reference to this request.
        this.aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    // AdminDbServlet is a valid relative URI, so the null branch only satisfies
                    // the checked exception.
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }

    public DataUserGroup getDataUserGroup() {
        return this.aDataUserGroup;
    }
    
    @Override
    public String getProcedureName()
    {
        return "ADMIN_EDIT_USER_GROUP";
    }

}
