package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.util.TimerTask;

import javax.swing.JDialog;

/**
 * Closes a dialog when its time is up.
 */
final class DismissTask extends TimerTask {

	private final JDialog dialog;

	DismissTask(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.setVisible(false);
	}
}
