/*
 * Sends every kind of document change (insertion, removal or attribute change) to
 * UpdateSearchDialog.refreshOkButton for the dialog given at construction.
 */
package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Re-checks the search dialog's OK button whenever a search field changes. */
final class FieldChangeListener implements DocumentListener {

	/**
	 * This is the dialog whose OK button is re-checked, and it is set once.
	 */
	final UpdateSearchDialog dialog;

	FieldChangeListener(UpdateSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void insertUpdate(DocumentEvent event) {
		UpdateSearchDialog.refreshOkButton(dialog);
	}

	public void removeUpdate(DocumentEvent event) {
		UpdateSearchDialog.refreshOkButton(dialog);
	}

	/**
	 * Attribute changes trigger the same refresh, so all three callbacks behave alike.
	 */
	public void changedUpdate(DocumentEvent event) {
		UpdateSearchDialog.refreshOkButton(dialog);
	}
}
