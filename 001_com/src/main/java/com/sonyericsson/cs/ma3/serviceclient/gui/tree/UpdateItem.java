package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;

/** Holds the values of one script descriptor. */
class UpdateItem {
	/** Whether the descriptor is a test script. */
	public boolean selected;
	/** The script name. */
	public String title;
	/** The domain name. */
	public String description;
	/** The service name. */
	public String version;
	/** The client description. */
	public String date;
	/** The owning model. */
	final ResultModel model;

	/** Copies the values of the given script descriptor. */
	public UpdateItem(ResultModel aModel, ScriptDescriptor userInfoNode) {
        model = aModel;
        title = userInfoNode.getScriptName();
        description = userInfoNode.getDomainName();
        version = userInfoNode.getServiceName();
        date = userInfoNode.getClientDescription();
        selected = userInfoNode.isTestScript();
    }
}
