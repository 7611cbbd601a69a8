/*
 * Focus listener that asks its owning DeviceCleanupPreferencePage to revalidate, through the
 * page's static revalidate method, whenever the watched control loses focus.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class PreferenceFocusAdapter extends FocusAdapter {
	final DeviceCleanupPreferencePage page;

	PreferenceFocusAdapter(DeviceCleanupPreferencePage deviceCleanupPreferencePage) {
		page = deviceCleanupPreferencePage;
	}

	@Override
	public void focusLost(FocusEvent e) {
		DeviceCleanupPreferencePage.revalidate(page);
	}

}
