/*
 * Modify listener shared by both cleanup fields. It re-runs the page's validation on each text
 * change, so the error message and valid state track every keystroke.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class RevalidateOnModify implements ModifyListener {
    final DeviceCleanupPreferencePage page;

    RevalidateOnModify(DeviceCleanupPreferencePage deviceCleanupPreferencePage) {
        page = deviceCleanupPreferencePage;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        DeviceCleanupPreferencePage.revalidate(page);
    }
}
