/*
 * Requests the default user groups and profiles under procedure name
 * ADMIN_GET_DEFAULT_GROUPS_AND_PROFILES. It takes no parameters, so the constructor only sets the
 * inherited context to the relative path AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class GetDefaultGroupsAndProfilesRequest
extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    /**
     * No-argument constructor; two instances differ only in their own context objects.
     */
    public GetDefaultGroupsAndProfilesRequest()
    {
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
    
    @Override
    public String getProcedureName()
    {
        return "ADMIN_GET_DEFAULT_GROUPS_AND_PROFILES";
    }
}
