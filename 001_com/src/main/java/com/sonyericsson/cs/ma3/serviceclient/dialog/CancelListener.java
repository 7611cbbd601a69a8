package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The cancel button of the password form: the manager is no longer busy with it.
 */
final class CancelListener implements ActionListener {

	final DialogManager manager;

	CancelListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DialogManager.setBusy(manager, false);
	}
}
