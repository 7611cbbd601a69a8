/*
 * Parameterless client request for static admin data. The constructor installs a server context
 * whose getResourcePath builds the relative URI "AdminDbServlet" on each call, and
 * getProcedureName returns a fixed name, so all instances are interchangeable.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request for static admin data.
 *
 */
public class GetStaticDataRequest extends ClientRequest {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructor
     */
    public GetStaticDataRequest() {
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    return new URI("AdminDbServlet");
                }
                catch(URISyntaxException e) {
                    return null;
                }
            }
        };
    }
    
    /**
     * @see ClientRequest
     */
    @Override
    public String getProcedureName() {
        // The name is the same for every instance, since this request holds no fields beyond its
        // context.
        return "ADMIN_GET_STATIC_DATA";
    }

}
