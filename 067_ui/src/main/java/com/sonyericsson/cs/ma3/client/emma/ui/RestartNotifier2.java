package com.sonyericsson.cs.ma3.client.emma.ui;

import org.eclipse.swt.widgets.Display;

/**
 * Display a notification about the new application version, then release the waiting refresher.
 */
class RestartNotifier2 implements Runnable {
	final DeviceRefresher restartController;

	/**
	 * @param restartController parent to notify.
	 */
	RestartNotifier2(final DeviceRefresher restartController) {
		this.restartController = restartController;
	}

    @Override
	public void run() {
        // Show a dialog informing the user about the new version.
        final Display display = UiController.getInstance().getDisplay();
        display.syncExec(new VersionDialogTask(this, display));
        DeviceRefresher.getLock(this.restartController).lock();
        try {
        	// Clear the refreshing state and wake up the waiting thread.
        	DeviceRefresher.setRefreshing(this.restartController, false);
        	DeviceRefresher.getRefreshed(this.restartController).signal();
        } finally {
        	DeviceRefresher.getLock(this.restartController).unlock();
        }
    }
}
