package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request object for UnlockConfiguration method for the
 * AdminDbServlet.
 */
public class UnlockConfigurationRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataConfiguration aConfiguration = null;
    /**
     * Only carried with the request; this class does not act on it.
     */
    private boolean aObjectInResponse = false;

    /**
     * Constructor.
     * @param aConfiguration
     * @param aObjectInResponse True if object should be in the response
     */
    public UnlockConfigurationRequest(DataConfiguration aConfiguration, boolean aObjectInResponse)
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

    /** @return the DataConfiguration */
    public DataConfiguration getConfiguration()
    {
        return aConfiguration;
    }
    
    /** @return True if the DataConfiguration is supposed to be put in the response */
    public boolean getObjectInResponse()
    {
        return aObjectInResponse;
    }

    @Override
    public String getProcedureName()
    {
        // A plain string, so a misspelt name is caught only at run time, not by the compiler.
        return "ADMIN_UNLOCK_CONFIGURATION";
    }

}
