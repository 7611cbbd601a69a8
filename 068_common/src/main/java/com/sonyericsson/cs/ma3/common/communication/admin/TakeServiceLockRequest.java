package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request object for TakeServiceLock for the AdminDbServlet.
 */
public class TakeServiceLockRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataServiceComposition aService = null;
    /**
     * Only carried with the request; this class does not act on it.
     */
    private boolean aObjectInResponse = false;

    /**
     * Constructor.
     * @param aService
     * @param aObjectInResponse True if object to return
     */
    public TakeServiceLockRequest(DataServiceComposition aService, boolean aObjectInResponse)
    {
        // A null service is accepted, and nothing in this class dereferences it.
        this.aService = aService;
        this.aObjectInResponse = aObjectInResponse;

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
                    // Unreachable ...
                    return null;
                }
            }
        };
    }

    /**
     * @return True if the object is supposed to be returned or not
     */
    public boolean getObjectInResponse()
    {
        return aObjectInResponse;
    }

    /** @return the DataServiceComposition */
    public DataServiceComposition getService()
    {
        return aService;
    }

    @Override
    public String getProcedureName()
    {
        // A plain string, so a misspelt name is caught only at run time.
        return "ADMIN_TAKE_SERVICE_LOCK";
    }
}
