/*
 * Returns one DataConfiguration; the constructor keeps the reference and getConfiguration returns
 * it unchanged, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;

public class GetConfigurationResponse
extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    
    private DataConfiguration aConfiguration;

    public GetConfigurationResponse( DataConfiguration aConfiguration_p )
    {
        this.aConfiguration = aConfiguration_p;
    }

    public DataConfiguration getConfiguration()
    {
        return this.aConfiguration;
    }

}
