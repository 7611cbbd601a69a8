/*
 * Requests every file property category from the AdminDbServlet context under procedure name
 * ADMIN_GET_ALL_FILE_PROPERTY_CATEGORIES. The only parameter is a flag, stored by the constructor
 * and read back through getIncludeFixedValues. The context is assigned in the constructor
 * alongside the flag.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class GetAllFilePropertyCategoriesRequest
extends ClientRequest
{
    private static final long serialVersionUID = 1L;
    /**
     * Not final, unlike the ids in the sibling get requests, though nothing here writes it after
     * construction.
     */
    private boolean aIncludeFixedValues;

    public GetAllFilePropertyCategoriesRequest(boolean aIncludeFixedValues_p)
    {
        this.aIncludeFixedValues = aIncludeFixedValues_p;
        // The context does not depend on the flag; both values of the flag go to the same resource
        // path.
        this.aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    return new URI("AdminDbServlet");
                }
                catch (URISyntaxException e) {
                    return null;
                }
            }
        };
    }
    
    @Override
    public String getProcedureName()
    {
        return "ADMIN_GET_ALL_FILE_PROPERTY_CATEGORIES";
    }
    
    public boolean getIncludeFixedValues()
    {
        return this.aIncludeFixedValues;
    }
}
