/*
 * Asks the controller's update handler to refresh from the controller's current model.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

class ReloadTask implements Runnable {
	final ServiceDetailsController panel;

	ReloadTask(ServiceDetailsController controller) {
		this.panel = controller;
	}

	public void run() {
		panel.getUpdateHandler().refresh(panel.getModel());
	}
}
