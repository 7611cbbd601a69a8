/*
 * Carries a single user name to the procedure named SERVICE_AUTO_LOGIN. The name is stored as
 * given, with no check for null or empty.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class AutoLoginRequest extends ClientRequest {
    
    private static final long serialVersionUID = 1L;
    
    private String aUserName;
    
    public AutoLoginRequest(String aUserName) {
        this.aUserName = aUserName;
    }
    
    public String getUserName() {
        return this.aUserName;
    }
    
    @Override
    public String getProcedureName() {
        return "SERVICE_AUTO_LOGIN";
    }
}
