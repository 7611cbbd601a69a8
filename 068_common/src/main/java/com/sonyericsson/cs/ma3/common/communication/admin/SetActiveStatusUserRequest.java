package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataUser;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request object for SetActiveStatusUserRequest for the AdminDbServlet.
 */
public class SetActiveStatusUserRequest extends ClientRequest
{
    /**
     * Default Serial VersionID
     */
    private static final long serialVersionUID = 1L;
    private DataUser aDataUser = null;

    /**
     * Constructor.
     * @param aDataUser The DataUser to be activated/inactivated
     */
    public SetActiveStatusUserRequest(DataUser aDataUser)
    {
        // A null user is accepted here, but getStatus will then throw NullPointerException.
        this.aDataUser = aDataUser;

        aServerContext = new ServerContext()
        {
            @Override
            public URI getResourcePath()
            {
                try
                {
                    // This literal is a valid relative URI, so the catch never runs. If it is
                    // edited into an invalid one, this method returns null instead of throwing.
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
     * Get the DataUser
     * @return DataUser
     */
    public DataUser getUser()
    {
        return aDataUser;
    }

    /**
     * Get the status
     * @return the status
     */
    public long getStatus()
    {
        // Read from the user object on each call, not captured at construction.
        return aDataUser.aRecordStatusId;
    }

    @Override
    public String getProcedureName()
    {
        return "ADMIN_SET_ACTIVE_STATUS_USER";
    }
}
