/*
 * Asks the AdminDbServlet context for one domain group by numeric id under procedure name
 * ADMIN_GET_DOMAIN_GROUP. The constructor stores the id and sets the inherited context in one
 * step, and getDomainGroupId reads the id back.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class GetDomainGroupRequest
extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructor, though not declared final.
     */
    private long aDomainGroupId;

    public GetDomainGroupRequest( long aDomainGroupId_p )
    {
        this.aDomainGroupId = aDomainGroupId_p;
        // Anonymous context whose path is the same relative URI used by the other admin database
        // requests.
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

    public long getDomainGroupId() {
        return this.aDomainGroupId;
    }

    @Override
    public String getProcedureName() {
        return "ADMIN_GET_DOMAIN_GROUP";
    }

}
