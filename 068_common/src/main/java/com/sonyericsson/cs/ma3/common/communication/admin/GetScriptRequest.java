/*
 * Builds a serializable client request that asks for one script by its numeric ID. The constructor
 * stores the ID and installs a server context whose resource path is the relative URI
 * "AdminDbServlet"; getProcedureName supplies a fixed procedure name, and getScriptId hands the ID
 * back.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class GetScriptRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    
    /**
     * Script ID
     */
    private long aScriptId;
    
    /**
     * Constructor
     * @param aScriptId Script ID
     */
    public GetScriptRequest(long aScriptId) {
        this.aScriptId = aScriptId;
        // The context is assigned in the constructor, so each instance carries its resource path
        // from creation on.
        aServerContext = new ServerContext() {

            @Override
            public URI getResourcePath() {
                try {
                    return new URI("AdminDbServlet");
                }
                catch(URISyntaxException e) {
                    // The URI constructor declares the checked URISyntaxException, so it must be
                    // caught; a failed parse yields a null path rather than a thrown exception.
                    return null;
                }
            }
            
        };
    }
    
    /**
     * Get the Script ID
     * @return The Script ID
     */
    public long getScriptId() {
        return aScriptId;
    }
    
    /**
     * @see ClientRequest
     */
    @Override
    public String getProcedureName() {
        return "ADMIN_GET_SCRIPT";
    }

}
