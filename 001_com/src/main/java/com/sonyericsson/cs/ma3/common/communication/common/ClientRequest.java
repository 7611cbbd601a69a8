package com.sonyericsson.cs.ma3.common.communication.common;

import java.io.Serializable;
import java.net.URI;

public abstract class ClientRequest implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private Authentication aAuthentication;
    
    /** Where the server handles this request; null keeps the server URL itself. */
    protected transient ServerContext aServerContext;
    
    /**
     * Returns the name of the procedure associated with this request.
     *
     * @return The procedure name for the method call.
     */
    public abstract String getProcedureName();
    
    /**
     * @return the Authentication
     */
    public Authentication getAuthentication() {
        return aAuthentication;
    }
    
    /**
     * @param authentication the Authentication
     */
    public void setAuthentication(Authentication authentication) {
        this.aAuthentication = authentication;
    }
    
    /**
     * @return where the server handles this request
     */
    public ServerContext getServerContext() {
        if (aServerContext == null) {
            return new ServerContext() {
                public URI getResourcePath() {
                    return URI.create("");
                }
            };
        }
        return aServerContext;
    }
}
