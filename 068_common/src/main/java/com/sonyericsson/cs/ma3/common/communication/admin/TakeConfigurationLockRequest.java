package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request object for TakeConfigurationLock for the
 * AdminDbServlet.
 */
public class TakeConfigurationLockRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataConfiguration aConfiguration = null;
    /**
     * Only carried with the request; this class does not read it.
     */
    private boolean aObjectInResponse = false;

    /**
     * Constructor.
     * @param aConfiguration
     * @param aObjectInResponse True if object to return
     */
    public TakeConfigurationLockRequest(DataConfiguration aConfiguration, boolean aObjectInResponse)
    {
        // A null configuration is accepted, and nothing in this class dereferences it.
        this.aConfiguration = aConfiguration;
        this.aObjectInResponse = aObjectInResponse;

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

    /** @return the DataConfiguration */
    public DataConfiguration getConfiguration()
    {
        return aConfiguration;
    }

    @Override
    public String getProcedureName()
    {
        // A plain string, so a misspelt name is caught only at run time, not by the compiler.
        return "ADMIN_TAKE_CONFIGURATION_LOCK";
    }

}
