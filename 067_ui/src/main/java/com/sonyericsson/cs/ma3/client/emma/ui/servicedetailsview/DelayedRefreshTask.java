/*
 * Runs a background loop that wakes every delayMillis and, once activity has been quiet for longer
 * than that delay, marks the controller's model idle and done and then notifies listeners. stop()
 * ends the loop at its next wakeup.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

class DelayedRefreshTask implements Runnable {
	final ServiceDetailsController panel;
	private final long delayMillis;
	private boolean stopped;

	DelayedRefreshTask(ServiceDetailsController controller,
			final int delayMillis) {
		this.panel = controller;
		this.delayMillis = delayMillis;
		this.stopped = false;
	}

	void stop() {
		stopped = true;
	}

	private void checkAndRefresh() {
		synchronized (panel.getModel()) {
			if (!panel.getModel().isIdle()) {
				panel.setDone(true);
				panel.getModel().setIdle(true);
			}
		}
		panel.notifyModelUpdated();
	}

	public void run() {
		while (!stopped) {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				// We have been awakened, check if we have any activity
			}
			if (stopped) {
				break;
			}
			long timeSinceLastActivity = System.currentTimeMillis()
					- panel.getLastActivity();
			// With a 500 ms delay and the last activity 700 ms ago, the check runs; at 300 ms ago
			// the loop waits another cycle.
			if (timeSinceLastActivity > delayMillis) {
				checkAndRefresh();
			}
		}
	}
}
