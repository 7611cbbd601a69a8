package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request object for UnlockCode method for the
 * AdminDbServlet.
 */
public class UnlockCodeRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataCode aCode = null;
    /**
     * Only carried with the request; this class does not read it.
     */
    private boolean aObjectInResponse = false;

    /**
     * Constructor.
     * @param aCode
     * @param aObjectInResponse True if object should be in the response
     */
    public UnlockCodeRequest(DataCode aCode, boolean aObjectInResponse)
    {
        // A null code is accepted, and nothing in this class dereferences it.
        this.aCode = aCode;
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

    /** @return the DataCode */
    public DataCode getCode()
    {
        return aCode;
    }
    
    /** @return True if the DataCode is supposed to be put in the response */
    public boolean getObjectInResponse()
    {
        return aObjectInResponse;
    }

    @Override
    public String getProcedureName()
    {
        return "ADMIN_UNLOCK_CODE";
    }

}
