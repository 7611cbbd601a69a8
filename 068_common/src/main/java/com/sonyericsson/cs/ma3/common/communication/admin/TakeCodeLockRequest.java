package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request object for TakeCodeLock for the
 * AdminDbServlet.
 */
public class TakeCodeLockRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataCode aCode = null;
    /**
     * Only carried with the request; this class does not act on it.
     */
    private boolean aObjectInResponse = false;

    /**
     * Constructor.
     * @param aCode
     * @param aObjectInResponse True if object to return
     */
    public TakeCodeLockRequest(DataCode aCode, boolean aObjectInResponse)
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

    /** @return the DataCode */
    public DataCode getCode()
    {
        return aCode;
    }

    @Override
    public String getProcedureName()
    {
        return "ADMIN_TAKE_CODE_LOCK";
    }

}
