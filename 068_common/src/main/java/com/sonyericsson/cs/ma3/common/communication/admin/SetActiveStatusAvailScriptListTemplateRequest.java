/*
 * Client request carrying an available-script-list template for an active-status change, under the
 * operation name ADMIN_SET_ACTIVE_STATUS_ASLTEMPLATE. Unlike the search requests, its constructor
 * does not assign aServerContext.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataAvailScriptListTemplate;

public class SetActiveStatusAvailScriptListTemplateRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Final, so the template reference is fixed once the constructor runs.
	 */
	private final DataAvailScriptListTemplate aAvailScriptListTemplate;

	public SetActiveStatusAvailScriptListTemplateRequest(DataAvailScriptListTemplate template) {
		aAvailScriptListTemplate = template;
	}
	public DataAvailScriptListTemplate getAvailScriptListTemplate() {
		return aAvailScriptListTemplate;
	}
	@Override
	public String getProcedureName() {
		return "ADMIN_SET_ACTIVE_STATUS_ASLTEMPLATE";
	}
}
