/*
 * Passes any action event to UpdateSearchDialog.submitDialog, the helper the Enter-key listeners
 * also call, so both paths submit alike.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Submits the search dialog. */
final class SubmitListener implements ActionListener {

	final UpdateSearchDialog dialog;

	SubmitListener(UpdateSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent event) {
		UpdateSearchDialog.submitDialog(dialog);
	}
}
