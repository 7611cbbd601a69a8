/*
 * Asks for one ASP customer by numeric id under procedure name ADMIN_GET_ASPCUSTOMER. Unlike the
 * requests that build an AdminDbServlet context, this constructor only stores the id.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class GetASPCustomerRequest
extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private final long aASPCustomerId;
    
    public GetASPCustomerRequest( long aASPCustomerId )
    {
        this.aASPCustomerId = aASPCustomerId;
    }
    
    public long getASPCustomerId()
    {
        return this.aASPCustomerId;
    }

    
    @Override
    public String getProcedureName()
    {
        return "ADMIN_GET_ASPCUSTOMER";
    }

}
