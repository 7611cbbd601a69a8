/*
 * Returns one DataASPMarket in a final field, set once by the constructor and handed back
 * unchanged by getASPMarket, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataASPMarket;

public class GetASPMarketResponse
extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    
    private final DataASPMarket aDataASPMarket;

    public GetASPMarketResponse( DataASPMarket aDataASPMarket_p )
    {
        this.aDataASPMarket = aDataASPMarket_p;
    }

    public DataASPMarket getASPMarket()
    {
        return this.aDataASPMarket;
    }

}
