package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Submits the search dialog when Enter is pressed in its search field. */
final class PrimaryKeyListener extends KeyAdapter {

	final UpdateSearchDialog dialog;

	PrimaryKeyListener(UpdateSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void keyPressed(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			UpdateSearchDialog.submitDialog(dialog);
		}
	}
}
