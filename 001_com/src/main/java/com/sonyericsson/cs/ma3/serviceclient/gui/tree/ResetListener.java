/*
 * Forwards any action event to UpdateSearchDialog.clearDialogFields for the dialog given at
 * construction, ignoring the event's details.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Erases the search dialog's fields. */
final class ResetListener implements ActionListener {

	final UpdateSearchDialog dialog;

	ResetListener(UpdateSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		UpdateSearchDialog.clearDialogFields(dialog);
	}
}
