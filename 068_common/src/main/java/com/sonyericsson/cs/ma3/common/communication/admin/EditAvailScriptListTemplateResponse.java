package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataAvailScriptListTemplate;

/**
 * Response for editing an Available Script List Template. Indicates that the template have been successfully changed. 
 */
public class EditAvailScriptListTemplateResponse extends ServerResponse
{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Final reference to the template. getTemplate returns this same object, not a copy.
	 */
	private final DataAvailScriptListTemplate aTemplate;
	
    public EditAvailScriptListTemplateResponse(DataAvailScriptListTemplate aTemplate)
    {
    	this.aTemplate = aTemplate;
    }
    
    public DataAvailScriptListTemplate getTemplate() {
    	return this.aTemplate;
    }
	
}
