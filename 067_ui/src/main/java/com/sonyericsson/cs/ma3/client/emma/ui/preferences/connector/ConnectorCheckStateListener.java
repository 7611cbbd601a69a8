/*
 * Check-state listener for the ConnectorPreferencePage connector table, which it reaches through
 * the page's static getConnectorTable accessor.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences.connector;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class ConnectorCheckStateListener implements ICheckStateListener {
	final ConnectorPreferencePage page;

	ConnectorCheckStateListener(ConnectorPreferencePage connectorPreferencePage) {
		page = connectorPreferencePage;
	}

	@Override
	public void checkStateChanged(CheckStateChangedEvent event) {
		ConnectorEntry entry = (ConnectorEntry) event.getElement();
		// A connected entry is checked again at once, so its box cannot be cleared; the connected
		// flag is fixed when the entry is built.
		if (entry.isConnected()) { // Connected connectors cant be turned off.
			ConnectorPreferencePage.getConnectorTable(page).setChecked(entry, true);
		}
	}

}
