/*
 * Dialog operation that connects the action's connection state using the session given at
 * construction, which goOnline takes from UiController.getSink(). A ServiceException becomes an
 * InvocationTargetException, which goOnline catches to show an error dialog and log it.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.action;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.DialogOperation;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;

import java.lang.reflect.InvocationTargetException;

class GoOnlineOperation implements DialogOperation {
	final ToggleOnlineAction action;
	private final ServiceSession session;

	GoOnlineOperation(final ToggleOnlineAction action, final ServiceSession session) {
		this.action = action;
		this.session = session;
	}

	@Override
	public void perform(final ProgressMonitor monitor) throws InvocationTargetException {
		try {
			ToggleOnlineAction.getState(this.action).connect(this.session);
		} catch (final ServiceException e) {
			throw new InvocationTargetException(e);
		}
	}
}
