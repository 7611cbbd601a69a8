/*
 * Returns one DataAvailScriptListTemplate; the final field fixes the reference at construction,
 * and getTemplate returns it unchanged, null included.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataAvailScriptListTemplate;

public class GetAvailScriptListTemplateResponse
extends ServerResponse
{
    private static final long serialVersionUID = 1L;
    
    private final DataAvailScriptListTemplate aTemplate;

    public GetAvailScriptListTemplateResponse(final DataAvailScriptListTemplate aTemplate)
    {
        this.aTemplate = aTemplate;
    }

    public DataAvailScriptListTemplate getTemplate()
    {
        return this.aTemplate;
    }

}
