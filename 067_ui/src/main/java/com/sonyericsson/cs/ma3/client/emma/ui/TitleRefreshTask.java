/*
 * Runs on a background thread started by TitleUpdater: under the owner's fair lock it re-reads the
 * server name while connected, then redraws the title through updateTitle.
 */
package com.sonyericsson.cs.ma3.client.emma.ui;

class TitleRefreshTask implements Runnable {
	final TitleUpdater owner;

	TitleRefreshTask(final TitleUpdater titleUpdater) {
		this.owner = titleUpdater;
	}

	@Override
	public void run() {
		this.owner.lock.lock();

		try {
			if (TitleUpdater.isConnected(this.owner)) {
				TitleUpdater.setServerName(this.owner, this.owner.readServerName());
			}
			this.owner.updateTitle();
		} finally {
			this.owner.lock.unlock();
		}
	}
}
