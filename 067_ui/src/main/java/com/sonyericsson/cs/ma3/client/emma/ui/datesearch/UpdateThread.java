/*
 * Thread started by LocalUpdateHandler.execute, which runs loadServiceList once, away from the
 * blocking dialog.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

class UpdateThread extends Thread {

	final LocalUpdateHandler handler;

	UpdateThread(LocalUpdateHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.loadServiceList();
	}
}
