/*
 * Asks for one available-script-list template by id under procedure name ADMIN_GET_ASLTEMPLATE;
 * the constructor stores only the final id and sets no server context.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetAvailScriptListTemplateRequest
extends ClientRequest
{
    private static final long serialVersionUID = 1L;
    
    private final long aId;

    public GetAvailScriptListTemplateRequest(final long aId)
    {
        this.aId = aId;
    }
    
    public long getId() {
        return this.aId;
    }
    
    @Override
    public String getProcedureName()
    {
        return "ADMIN_GET_ASLTEMPLATE";
    }
}
