package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Submits the search dialog when Enter is pressed in its search field. */
final class SecondaryKeyListener extends KeyAdapter {

	final UpdateSearchDialog dialog;

	SecondaryKeyListener(UpdateSearchDialog dialog) {
		this.dialog = dialog;
	}

	public void keyPressed(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			UpdateSearchDialog.submitDialog(dialog);
		}
	}
}
