/*
 * Timer task that calls onConnectionChanged on its LocalUpdateDialog each time the Timer's thread
 * runs it.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

	final LocalUpdateDialog dialog;

	RefreshTask(LocalUpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.onConnectionChanged();
	}
}
