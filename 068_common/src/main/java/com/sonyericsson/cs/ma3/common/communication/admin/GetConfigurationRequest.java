/*
 * Asks the AdminDbServlet context for a configuration by id under procedure name
 * ADMIN_GET_CONFIGURATION. Two independent flags widen the answer: one to every version, the other
 * to every mixin. The constructor stores all three values and sets the context, and the accessors
 * only read them back.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class GetConfigurationRequest
extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private long aConfigurationId;
    private boolean aIncludeAllVersions;
    private boolean aIncludeAllMixins;
    
    /**
     * Both booleans share a type, so a caller that swaps them still compiles; the order is
     * versions first, then mixins.
     */
    public GetConfigurationRequest(long aConfigurationId, boolean aIncludeAllVersions, boolean aIncludeAllMixins)
    {
        this.aConfigurationId = aConfigurationId;
        this.aIncludeAllVersions = aIncludeAllVersions;
        this.aIncludeAllMixins = aIncludeAllMixins;
        // The resource path ignores the id and both flags.
        this.aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    return new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }
    
    public long getConfigurationId()
    {
        return this.aConfigurationId;
    }
    
    /**
     * Include all versions of the configuration
     */
    public boolean includeAllVersions()
    {
        // Read apart from includeAllMixins, so any of the four flag combinations can be sent.
        return this.aIncludeAllVersions;
    }
    
    /**
     * Include all mixins in the response
     */
    public boolean includeAllMixins()
    {
        return this.aIncludeAllMixins;
    }    
    
    @Override
    public String getProcedureName()
    {
        return "ADMIN_GET_CONFIGURATION";
    }

}
