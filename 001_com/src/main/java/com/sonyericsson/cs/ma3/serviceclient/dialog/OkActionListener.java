package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Accepts a form: takes the values of its fields and closes it.
 */
final class OkActionListener implements ActionListener {

	final FormDialog dialog;

	OkActionListener(FormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		FormDialog.buildValuesOf(dialog);
		dialog.onOk();
	}
}
