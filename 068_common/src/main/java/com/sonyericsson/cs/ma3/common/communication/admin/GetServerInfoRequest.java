/*
 * Client request for server information that carries no parameters of its own. Its only state is
 * the server context set in the constructor, pointing at the relative URI "AdminDbServlet", plus
 * the fixed procedure name returned by getProcedureName.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request for server information.
 *
 */
public class GetServerInfoRequest extends ClientRequest {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructor
     */
    public GetServerInfoRequest() {
        aServerContext = new ServerContext() {
            @Override
            public URI getResourcePath() {
                try {
                    return new URI("AdminDbServlet");
                }
                catch(URISyntaxException e) {
                    // A parse failure gives a null resource path instead of an exception, since
                    // the checked URISyntaxException has to be handled here.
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
        return "ADMIN_GET_SERVER_INFO";
    }

}
