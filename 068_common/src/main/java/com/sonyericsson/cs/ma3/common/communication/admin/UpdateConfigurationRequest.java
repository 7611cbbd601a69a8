package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfigurationVersion;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Server request to UpdateConfiguration.
 *
 */
public class UpdateConfigurationRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataConfiguration aConfiguration;
    private DataConfigurationVersion aConfigurationVersion;

    /**
     * Creates a new UpdateConfiguration request.
     *
     * @param aConfiguration
     *            the configuration to update.
     * @param aConfigurationVersion
     *            the configuration version to update.
     */
    public UpdateConfigurationRequest(final DataConfiguration aConfiguration,
            final DataConfigurationVersion aConfigurationVersion)
    {
        this.aConfiguration = aConfiguration;
        this.aConfigurationVersion = aConfigurationVersion;

        // This request is routed by an anonymous ServerContext to the relative path
        // AdminDbServlet. Every instance creates its own context, though all return the same path.
        this.aServerContext = new ServerContext()
        {
            @Override
            public URI getResourcePath()
            {
                URI lResourcePath = null;

                try
                {
                    // The literal is a valid relative URI, so URISyntaxException is never thrown
                    // here. The null fallback matters only if the string is edited.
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
     * @return the configuration to update.
     */
    public DataConfiguration getConfiguration()
    {
        return this.aConfiguration;
    }

    /**
     * @return the configuration version to update.
     */
    public DataConfigurationVersion getConfigurationVersion()
    {
        return this.aConfigurationVersion;
    }

    @Override
    public String getProcedureName()
    {
        // The operation is named EDIT, not UPDATE as in the class name. Renaming the class leaves
        // this string, and so the operation, unchanged.
        return "ADMIN_EDIT_CONFIGURATION";
    }
}
