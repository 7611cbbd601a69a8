package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request object for SetActiveStatusScriptRequest for the AdminDbServlet.
 */
public class SetActiveStatusScriptRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataScript aScript = null;

    /**
     * Constructor
     * @param aScript The DataScript to change the status of
     */
    public SetActiveStatusScriptRequest(DataScript aScript)
    {
        // A null script is accepted here, but getStatus will then throw NullPointerException.
        this.aScript = aScript;

        aServerContext = new ServerContext()
        {
            @Override
            public URI getResourcePath()
            {
                try
                {
                    // This literal is a valid relative URI, so the catch never runs. An invalid
                    // edit would make this return null rather than throw.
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

    /** @return The DataScript to change the status of */
    public DataScript getScript()
    {
        return aScript;
    }

    /**
     * Get the status
     * @return the status
     */
    public long getStatus()
    {
        // Reads the status from the script at call time, so later changes to that object are seen.
        return aScript.aRecordStatusId;
    }

    @Override
    public String getProcedureName()
    {
        return "ADMIN_SET_ACTIVE_STATUS_SCRIPT";
    }

}
