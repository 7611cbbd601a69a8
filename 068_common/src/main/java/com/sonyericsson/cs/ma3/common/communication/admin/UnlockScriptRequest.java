package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Server request to UnlockScript.
 *
 */
public class UnlockScriptRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataScript aScript;
    private boolean aObjectInResponse;

    /**
     * Creates a new UnlockScript request.
     *
     * @param aScript
     *            the script to unlock.
     * @param aObjectInResponse
     *            true if the full updated object will be sent as response, otherwise false.
     */
    public UnlockScriptRequest(final DataScript aScript, final boolean aObjectInResponse)
    {
        this.aScript = aScript;
        this.aObjectInResponse = aObjectInResponse;

        // Each instance builds its own anonymous ServerContext that resolves to the relative path
        // AdminDbServlet, the same target as the other admin requests in this package.
        this.aServerContext = new ServerContext()
        {
            @Override
            public URI getResourcePath()
            {
                URI lResourcePath = null;

                try
                {
                    // A valid relative URI literal, so URISyntaxException cannot occur here. The
                    // method returns null only if this string is changed into something
                    // unparsable.
                    lResourcePath = new URI("AdminDbServlet");
                }
                catch (URISyntaxException e)
                {
                    // happens only if invalid servlet URI
                }

                return lResourcePath;
            }
        };
    }

    /**
     * @return the script to unlock.
     */
    public DataScript getScript()
    {
        return this.aScript;
    }

    /**
     * @return true if full updated object will be sent as response, otherwise false.
     */
    public boolean getObjectInResponse()
    {
        return this.aObjectInResponse;
    }

    @Override
    public String getProcedureName()
    {
        return "ADMIN_UNLOCK_SCRIPT";
    }
}
