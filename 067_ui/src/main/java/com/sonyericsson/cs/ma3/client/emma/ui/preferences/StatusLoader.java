/*
 * Background thread, started from the settings page's createContents, that fetches country data
 * and the current account from the connection without blocking the UI. It passes both to the
 * settings panel and records on the page whether an account exists. That flag controls validity
 * updates and saving. When no account is found, it asks the page to swap the form for the offline
 * message.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences;

import com.sonyericsson.cs.ma3.serviceclient.data.UserInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionHandler;

class StatusLoader extends Thread {
    final UserSettingsWorkbenchPreferencePage page;

    private final ConnectionHandler session;

    StatusLoader(UserSettingsWorkbenchPreferencePage userSettingsWorkbenchPreferencePage,
            ConnectionHandler ch) {
        page = userSettingsWorkbenchPreferencePage;
        session = ch;
    }

    @Override
    public void run() {

        UserSettingsWorkbenchPreferencePage.getSettingsPanel(page).setCountryData(session.getCountries());

        // get the account
        UserInfo account = session.getAccount();
        // hasAccount stays false until this point, so performOk accepts without saving and
        // validity changes are not shown while loading is in progress.
        UserSettingsWorkbenchPreferencePage.setHasAccount(page, account != null);

        if (UserSettingsWorkbenchPreferencePage.hasAccount(page)) {
            UserSettingsWorkbenchPreferencePage.getSettingsPanel(page).setUser(account);
            if (!UserSettingsWorkbenchPreferencePage.testMode) {
                return;
            }
        }

        // Outside test mode, this is reached only when getAccount returned null.
        UserSettingsWorkbenchPreferencePage.showOfflineMessage(page);
    }
}
