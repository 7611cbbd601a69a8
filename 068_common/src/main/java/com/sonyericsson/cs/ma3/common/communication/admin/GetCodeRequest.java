/*
 * Asks the AdminDbServlet context for a code entry by id under procedure name ADMIN_GET_CODE. The
 * constructor stores the id together with a flag that widens the request to every version. Both
 * values are fixed by the constructor, since no setters exist.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class GetCodeRequest
extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private long aCodeId;
    private boolean aIncludeAllVersions;
    
    /**
     * Parameter order is id then flag; passing false keeps the request to the single entry.
     */
    public GetCodeRequest(long aCodeId, boolean aIncludeAllVersions)
    {
        this.aCodeId = aCodeId;
        this.aIncludeAllVersions = aIncludeAllVersions;
        // Same anonymous context pattern as the other AdminDbServlet requests; it ignores the id
        // and flag.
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
    
    public long getCodeId()
    {
        return this.aCodeId;
    }
    
    /**
     * True to include all versions of the Code
     */
    public boolean includeAllVersions()
    {
        // Named without a get prefix, unlike getCodeId.
        return this.aIncludeAllVersions;
    }
    
    @Override
    public String getProcedureName()
    {
        return "ADMIN_GET_CODE";
    }

}
