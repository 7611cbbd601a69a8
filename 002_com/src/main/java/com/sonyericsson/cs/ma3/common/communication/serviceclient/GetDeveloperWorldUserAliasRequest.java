/*
 * Asks the procedure named PROCEDURE_GET_DEVELOPER_WORLD_USER_ALIAS for the user alias and carries
 * no data.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetDeveloperWorldUserAliasRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    @Override
    public String getProcedureName() {
        return "PROCEDURE_GET_DEVELOPER_WORLD_USER_ALIAS";
    }
}
