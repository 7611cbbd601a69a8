/*
 * Client request that fetches one user by numeric ID. The constructor stores the ID and sets a
 * server context whose path is the relative URI "AdminDbServlet", and getProcedureName names the
 * operation with a fixed string.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class GetUserRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    
    /**
     * User ID
     */
    private long aUserId;
    
    /**
     * Constructor
     * @param aUserId User ID 
     */
    public GetUserRequest(long aUserId) {
        // The field is set once here and has no setter, so the ID stays fixed for the life of the
        // request.
        this.aUserId = aUserId;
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
     * Get the User ID.
     * @return the User ID
     */
    public long getUserId() {
        return aUserId;
    }
    
    /* (non-Javadoc)
     * @see ClientRequest
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_USER";
    }

}
