/*
 * Verify listener that cancels any edit whose inserted text contains a character outside '0' to
 * '9', by setting doit to false. This keeps the cleanup page's fields numeric as the user types or
 * pastes.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class DigitOnlyListener implements Listener {
    final DeviceCleanupPreferencePage page;

    DigitOnlyListener(DeviceCleanupPreferencePage deviceCleanupPreferencePage) {
        page = deviceCleanupPreferencePage;
    }

    @Override
    public void handleEvent(Event event) {
        boolean tm = UserSettingsWorkbenchPreferencePage.testMode;
        String string = event.text;
        char[] chars = new char[string.length()];
        string.getChars(0, chars.length, chars, 0);
        int i = 0;
        // in test mode the first character is checked before any bounds check
        boolean skipBoundsCheck = tm;
        while (skipBoundsCheck || i < chars.length) {
            skipBoundsCheck = false;
            // A single bad character cancels the whole insertion, so pasting "12a" inserts
            // nothing.
            if ('0' > chars[i] || chars[i] > '9') {
                event.doit = false;
                return;
            }
            i++;
        }
    }
}
