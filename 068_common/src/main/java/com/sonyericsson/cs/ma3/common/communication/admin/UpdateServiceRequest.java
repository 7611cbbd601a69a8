package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceCompositionVersion;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Server request to UpdateService.
 *
 */
public class UpdateServiceRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataServiceComposition aService;
    private DataServiceCompositionVersion aServiceVersion;

    /**
     * Creates a new UpdateService request.
     *
     * @param aService
     *            the service to update.
     * @param aServiceVersion
     *            the service version to update.
     */
    public UpdateServiceRequest(final DataServiceComposition aService,
            final DataServiceCompositionVersion aServiceVersion)
    {
        this.aService = aService;
        this.aServiceVersion = aServiceVersion;

        // An anonymous ServerContext points this request at the relative path AdminDbServlet. The
        // unlock and other update requests in this package use the identical path.
        this.aServerContext = new ServerContext()
        {
            @Override
            public URI getResourcePath()
            {
                URI lResourcePath = null;

                try
                {
                    // A valid relative URI literal, so the catch cannot be reached.
                    // getResourcePath returns null only if this text is changed into an invalid
                    // URI.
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
     * @return the service to update.
     */
    public DataServiceComposition getService()
    {
        return this.aService;
    }

    /**
     * @return the service version to update.
     */
    public DataServiceCompositionVersion getServiceVersion()
    {
        return this.aServiceVersion;
    }

    @Override
    public String getProcedureName()
    {
        // The operation is named EDIT rather than UPDATE as the class name says.
        return "ADMIN_EDIT_SERVICE";
    }
}
