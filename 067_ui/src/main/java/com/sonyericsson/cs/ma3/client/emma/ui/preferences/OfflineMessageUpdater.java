/*
 * Runnable posted to the display thread that replaces the user-settings form with the offline
 * notice. It disposes the legend composite and the settings panel, adds a label to the root
 * composite, and then lays out the root again so the new label gets sized and shown.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Label;

class OfflineMessageUpdater implements Runnable {
    final UserSettingsWorkbenchPreferencePage page;

    OfflineMessageUpdater(UserSettingsWorkbenchPreferencePage userSettingsWorkbenchPreferencePage) {
        page = userSettingsWorkbenchPreferencePage;
    }

    @Override
    public void run() {
        // Both disposed widgets are children of the root composite, so the root survives and can
        // host the replacement label.
        UserSettingsWorkbenchPreferencePage.getContentComposite(page).dispose();
        UserSettingsWorkbenchPreferencePage.getSettingsPanel(page).dispose();

        // replace the settings with the offline message
        Label label = new Label(UserSettingsWorkbenchPreferencePage.getRootComposite(page), SWT.NONE);
        label.setText(Messages.UserSettingsWorkbenchPreferencePage_UnableToViewOffline);

        // Without this layout call, the label added after the page was first laid out would have
        // no size.
        UserSettingsWorkbenchPreferencePage.getRootComposite(page).layout();
    }
}
