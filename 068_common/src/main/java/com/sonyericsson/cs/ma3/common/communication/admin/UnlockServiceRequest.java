package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Server request to UnlockService.
 *
 */
public class UnlockServiceRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataServiceComposition aService;
    private boolean aObjectInResponse;

    /**
     * Creates a new UnlockService request.
     *
     * @param aService
     *            the service to unlock.
     * @param aObjectInResponse
     *            true if the full updated object will be sent as response, otherwise false.
     */
    public UnlockServiceRequest(final DataServiceComposition aService, final boolean aObjectInResponse)
    {
        this.aService = aService;
        this.aObjectInResponse = aObjectInResponse;

        // Routing goes through an anonymous ServerContext that always resolves to the relative
        // path AdminDbServlet. Changing the path here moves only this procedure, not the other
        // admin requests.
        this.aServerContext = new ServerContext()
        {
            @Override
            public URI getResourcePath()
            {
                URI lResourcePath = null;

                try
                {
                    // The literal parses as a valid relative URI, so the empty catch never runs.
                    // lResourcePath stays null only if this text becomes an invalid URI.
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
     * @return the service to unlock.
     */
    public DataServiceComposition getService()
    {
        return this.aService;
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
        return "ADMIN_UNLOCK_SERVICE";
    }
}
