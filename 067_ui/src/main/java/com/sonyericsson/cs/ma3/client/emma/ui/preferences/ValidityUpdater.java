/*
 * Runnable posted to the display thread that applies the settings page's current validity. When
 * the data is valid it clears the error message; otherwise it shows the required-fields message.
 * It then sets the page's valid state to match, which enables or disables OK.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

class ValidityUpdater implements Runnable {
    final UserSettingsWorkbenchPreferencePage page;

    ValidityUpdater(UserSettingsWorkbenchPreferencePage userSettingsWorkbenchPreferencePage) {
        page = userSettingsWorkbenchPreferencePage;
    }

    @Override
    public void run() {
        page.setErrorMessage(UserSettingsWorkbenchPreferencePage.isDataValid(page) ? null :
            Messages.UserSettingsWorkbenchPreferencePage_RequiredFieldsInvalidData);
        page.setValid(UserSettingsWorkbenchPreferencePage.isDataValid(page));
    }
}
