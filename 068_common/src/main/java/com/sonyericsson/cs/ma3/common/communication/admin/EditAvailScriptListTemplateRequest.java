package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataAvailScriptListTemplate;

/**
 * Request for editing an existing Available Script List Template.
 * 
 */
public class EditAvailScriptListTemplateRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * The edited template.
	 */
	private final DataAvailScriptListTemplate aTemplate;

	/**
	 * Create request to edit a template with wanted parameters.
	 * 
	 * @param aTemplate
	 *            The Available Script List Template.
	 */
	public EditAvailScriptListTemplateRequest(DataAvailScriptListTemplate aTemplate) {
		this.aTemplate = aTemplate;
	}

	/**
	 * Get the template for this request.
	 * 
	 * @return The template to edit.
	 */
	public DataAvailScriptListTemplate getTemplate() {
		return aTemplate;
	}

	@Override
	public String getProcedureName() {
		// Uses the abbreviation ASLTEMPLATE, not the full class name, so anything matching on it
		// must use this exact string.
		return "ADMIN_EDIT_ASLTEMPLATE";
	}
}
