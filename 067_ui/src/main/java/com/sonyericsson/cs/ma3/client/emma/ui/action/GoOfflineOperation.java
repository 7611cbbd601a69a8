/*
 * Dialog operation that disconnects the action's connection state; a ServiceException is wrapped
 * in an InvocationTargetException, which ToggleOnlineAction.goOffline catches to show an error
 * dialog and log the failure.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.action;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.DialogOperation;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;

import java.lang.reflect.InvocationTargetException;

class GoOfflineOperation implements DialogOperation {
	final ToggleOnlineAction action;

	GoOfflineOperation(final ToggleOnlineAction action) {
		this.action = action;
	}

	@Override
	public void perform(final ProgressMonitor monitor) throws InvocationTargetException {
		try {
			ToggleOnlineAction.getState(this.action).disconnect();
		} catch (final ServiceException e) {
			throw new InvocationTargetException(e);
		}
	}
}
