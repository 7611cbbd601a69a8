/*
 * Timer task that calls ServerUpdateDialog.refreshOnlineState on each run, on the Timer's own
 * thread rather than the UI thread.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import java.util.TimerTask;

class PollTask extends TimerTask {

	final ServerUpdateDialog dialog;

	PollTask(ServerUpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		ServerUpdateDialog.refreshOnlineState(dialog);
	}
}
