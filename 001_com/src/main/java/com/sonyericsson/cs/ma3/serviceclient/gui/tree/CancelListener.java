/*
 * Forwards any action event to UpdateSearchDialog.closeDialogWith for the dialog given at
 * construction.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the search dialog as cancelled (2). */
final class CancelListener implements ActionListener {

	final UpdateSearchDialog dialog;

	CancelListener(UpdateSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		// The code 2 is passed as is, and nothing from the event is used.
		UpdateSearchDialog.closeDialogWith(dialog, 2);
	}
}
