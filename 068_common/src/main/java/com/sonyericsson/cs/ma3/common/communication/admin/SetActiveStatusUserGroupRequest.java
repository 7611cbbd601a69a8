/*
 * Request asking the AdminDbServlet to set a user group's record status. The group travels with
 * the request, getStatus reads the target status from the group's aRecordStatusId, and
 * getProcedureName names the procedure this request stands for.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataUserGroup;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request object for SetActiveStatusUserGroupRequest for the AdminDbServlet.
 */
public class SetActiveStatusUserGroupRequest extends ClientRequest
{
    /**
     * Default Serial VersionID
     */
    private static final long serialVersionUID = 1L;
    private DataUserGroup aDataUserGroup = null;

    /**
     * Constructor.
     * @param aDataUserGroup The user group
     */
    public SetActiveStatusUserGroupRequest(DataUserGroup aDataUserGroup)
    {
        this.aDataUserGroup = aDataUserGroup;

        // The anonymous context fixes the resource path to the relative URI AdminDbServlet, and
        // builds that URI again on each call.
        aServerContext = new ServerContext()
        {
            @Override
            public URI getResourcePath()
            {
                try
                {
                    return new URI("AdminDbServlet");
                }
                catch (URISyntaxException e)
                {
                    // Unreachable
                    return null;
                }
            }
        };
    }

    /**
     * Get the DataUserGroup
     * @return DataUserGroup
     */
    public DataUserGroup getUserGroup()
    {
        return aDataUserGroup;
    }

    /**
     * Get the status
     * @return the status
     */
    public long getStatus()
    {
        // Reads the stored group on each call, so a null group passed to the constructor makes
        // this throw NullPointerException.
        return aDataUserGroup.aRecordStatusId;
    }

    @Override
    public String getProcedureName()
    {
        return "ADMIN_SET_ACTIVE_STATUS_USER_GROUP";
    }
}
