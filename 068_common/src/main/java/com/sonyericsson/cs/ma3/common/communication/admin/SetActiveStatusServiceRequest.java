package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Sets the status of the the given DataServiceComposition on the server
 */
public class SetActiveStatusServiceRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;
    private DataServiceComposition aService;

    /**
     * Constructor
     * @param aService The DataServiceComposition
     */
    public SetActiveStatusServiceRequest(DataServiceComposition aService)
    {
        // A null service is accepted here, but getStatus will then throw NullPointerException.
        this.aService = aService;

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
     * Gets the service.
     * @return The DataServiceComposition
     */
    public DataServiceComposition getService()
    {
        return aService;
    }

    /**
     * Gets the status.
     * @return The recordstatusid
     */
    public long getStatus()
    {
        // Read from the service object on each call, not captured at construction.
        return aService.aRecordStatusId;
    }

    /* (non-Javadoc)
     * @see com.sonyericsson.cs.ma3.common.communication.common.ClientRequest#getProcedureName()
     */
    @Override
    public String getProcedureName()
    {
        // A plain string, so a misspelt name is caught only at run time, not by the compiler.
        return "ADMIN_SET_ACTIVE_STATUS_SERVICE";
    }
}
