/*
 * Runnable that opens the given progress dialog; passing it to a Display exec call makes the open
 * run on the UI thread.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ProgressDialog;

class OpenDialogTask implements Runnable {

	final ServerUpdateHandler handler;
	private final ProgressDialog dialog;

	OpenDialogTask(ServerUpdateHandler handler, ProgressDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.open();
	}
}
