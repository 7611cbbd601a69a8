/*
 * Request carrying one user name string, which getUserName returns; getProcedureName returns a
 * fixed procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class UserLoginRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private String aUserName;

    /**
     * Creates a new instance of <code>UserLoginRequest</code>.
     * 
     * @param pUserName The user name string
     */
    public UserLoginRequest(final String pUserName) {

        // Stored as given, so a null or empty user name is not rejected here.
        this.aUserName = pUserName;
    }

    public String getUserName() {

        return this.aUserName;
    }

    @Override
    public String getProcedureName() {

        return "SERVICE_USER_LOGIN";
    }
}
