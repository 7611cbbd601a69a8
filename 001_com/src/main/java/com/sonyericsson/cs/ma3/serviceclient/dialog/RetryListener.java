package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The buttons of the service information form: the manager keeps the text of the button pressed.
 */
final class RetryListener implements ActionListener {

	final DialogManager manager;

	RetryListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DialogManager.setLastText(manager, event.getActionCommand());
	}
}
