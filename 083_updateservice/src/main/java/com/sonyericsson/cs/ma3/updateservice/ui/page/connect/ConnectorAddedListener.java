/*
 * Wakes a thread blocked in ConnectorWaiter.waitForConnection when a connector of that waiter's
 * type is added, by setting the waiter's connected flag and notifying its lock.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorHotplugEvent;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorEventType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorListener;

class ConnectorAddedListener implements ConnectorListener {
	final ConnectorWaiter waiter;

	ConnectorAddedListener(ConnectorWaiter waiter) {
		this.waiter = waiter;
	}

	@Override
	public void onConnectorEvent(ConnectorHotplugEvent connectorEvent) {
		if (connectorEvent.getType() == ConnectorEventType.CONNECTOR_ADDED
				&& connectorEvent.getConnector().getType() == ConnectorWaiter.getConnectorType(waiter)) {
			// The flag is written under the waiter's lock, so the waiting thread sees it once wait
			// returns; other events and connector types are ignored.
			synchronized (ConnectorWaiter.getLock(waiter)) {
				ConnectorWaiter.setConnected(waiter, true);
				ConnectorWaiter.getLock(waiter).notifyAll();
			}
		}
	}
}
