package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancels a form: closes it without taking values, so the form's values stay empty.
 */
final class CancelActionListener implements ActionListener {

	final FormDialog dialog;

	CancelActionListener(FormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.onCancel();
	}
}
