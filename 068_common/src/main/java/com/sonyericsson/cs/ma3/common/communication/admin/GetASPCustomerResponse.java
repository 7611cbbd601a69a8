/*
 * Returns one DataASPCustomer; the final field fixes the reference at construction, and the getter
 * hands back that same reference, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataASPCustomer;

public class GetASPCustomerResponse
extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    
    private final DataASPCustomer aDataASPCustomer;

    public GetASPCustomerResponse( DataASPCustomer aDataASPCustomer_p )
    {
        this.aDataASPCustomer = aDataASPCustomer_p;
    }

    public DataASPCustomer getASPCustomer()
    {
        return this.aDataASPCustomer;
    }

}
