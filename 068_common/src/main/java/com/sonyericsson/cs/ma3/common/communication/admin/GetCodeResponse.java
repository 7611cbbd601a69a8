/*
 * Returns one DataCode; the constructor keeps the reference and getCode returns it unchanged, null
 * included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;

public class GetCodeResponse
extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    
    private DataCode aCode;

    public GetCodeResponse( DataCode aCode )
    {
        this.aCode = aCode;
    }

    public DataCode getCode() {
        return this.aCode;
    }
}
