package com.sonyericsson.cs.ma3.common.communication.common;

import java.io.Serializable;

public abstract class ClientRequest implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private Authentication aAuthentication;
    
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
}
