/*
 * Request carrying one user alias string, which getUserAlias returns; getProcedureName returns a
 * fixed procedure name.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class UserAliasRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private String aUserAlias;

    /**
     * Creates a new instance of <code>UserAliasRequest</code>.
     * 
     * @param pUserAlias The user's alias
     */
    public UserAliasRequest(final String pUserAlias) {

        // Stored as given, so a null or empty alias is not rejected here.
        this.aUserAlias = pUserAlias;
    }

    public String getUserAlias() {

        return this.aUserAlias;
    }

    @Override
    public String getProcedureName() {

        return "SERVICE_USER_ALIAS";
    }
}
