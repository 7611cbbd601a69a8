/*
 * Task whose execute and fail both do nothing, so running or failing it changes nothing.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

public class NullScriptTask extends Task {
	public NullScriptTask(RequestProcessor context) {
		super(context);
	}

	@Override
	public void execute() {
	}

	@Override
	public void fail() {
	}
}
