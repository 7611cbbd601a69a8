/*
 * Carries a DataScript back as a ServerResponse; the constructor stores the reference as given and
 * getEditedScript returns that same reference, so a null script passes through unchanged.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

/**
 * Response message following an EditScriptRequest
 */
public class EditScriptResponse extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    
    private DataScript aEditedScript;
    
    public EditScriptResponse(final DataScript aEditedScript)
    {
        this.aEditedScript = aEditedScript;
    }
    
    public DataScript getEditedScript()
    {
        return aEditedScript;
    }
}
