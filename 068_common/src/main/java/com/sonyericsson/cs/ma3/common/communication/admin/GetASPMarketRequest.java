/*
 * Asks for one ASP market by numeric id under procedure name ADMIN_GET_ASPMARKET; the constructor
 * stores only the id and sets no server context.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetASPMarketRequest
extends ClientRequest
{
    private static final long serialVersionUID = 1L;
    
    private final long aASPMarketId;

    public GetASPMarketRequest( long aASPMarketId )
    {
        this.aASPMarketId = aASPMarketId;
    }
    
    public long getASPMarketId()
    {
        return this.aASPMarketId;
    }

    
    @Override
    public String getProcedureName()
    {
        return "ADMIN_GET_ASPMARKET";
    }

}
