/*
 * Reply to an active-status change on a script list template, optionally carrying products. The
 * no-argument constructor sets the final field to null, so getProductReferences then returns null;
 * the other constructor stores the given array by reference.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataProduct;

public class SetActiveStatusAvailScriptListTemplateResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private final DataProduct[] aProductReferences;
	public SetActiveStatusAvailScriptListTemplateResponse(DataProduct[] products) {
		aProductReferences = products;
	}
	public SetActiveStatusAvailScriptListTemplateResponse() {
		aProductReferences = null;
	}
	public DataProduct[] getProductReferences() {
		return aProductReferences;
	}
}
