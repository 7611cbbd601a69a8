package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The accept button of the password form: the manager is busy with the answer.
 */
final class OkListener implements ActionListener {

	final DialogManager manager;

	OkListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DialogManager.setBusy(manager, true);
	}
}
