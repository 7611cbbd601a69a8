/*
 * Tracks device units for a ConnectPage. A unit added while the page has no session is passed to
 * onSession. Removing the very session object the page holds detaches the page's listener.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.ma.fc.core.equipment.session.ConnectedSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionListener;

class SessionEventHandler implements SessionListener {
	final ConnectPage page;

	SessionEventHandler(ConnectPage page) {
		this.page = page;
	}

	@Override
	public void onSessionChanged(ConnectedSession eventData) {
		switch (eventData.getState()) {
		case DEVICE_UNIT_ADDED:
			if (ConnectPage.sessionOf(page) == null) {
				page.onSession(eventData.getSession());
			}
			break;
		case DEVICE_UNIT_REMOVED:
			if (ConnectPage.sessionOf(page) == eventData.getSession()) {
				ConnectPage.detachListener(page);
			}
			break;
		default:
			break;
		}
	}
}
