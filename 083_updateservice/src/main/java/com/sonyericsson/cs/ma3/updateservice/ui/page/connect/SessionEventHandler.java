package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionEvent;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionListener;

class SessionEventHandler implements SessionListener {
	final ConnectPage page;

	SessionEventHandler(ConnectPage page) {
		this.page = page;
	}

	@Override
	public void sessionChanged(SessionEvent eventData) {
		switch (eventData.getEventType()) {
		case DEVICE_UNIT_ADDED:
			if (ConnectPage.getDeviceUnit(page) == null) {
				page.selectDeviceUnit(eventData.getDeviceUnit());
			}
			break;
		case DEVICE_UNIT_REMOVED:
			if (ConnectPage.getDeviceUnit(page) == eventData.getDeviceUnit()) {
				ConnectPage.deviceUnitRemoved(page);
			}
			break;
		default:
			break;
		}
	}
}
