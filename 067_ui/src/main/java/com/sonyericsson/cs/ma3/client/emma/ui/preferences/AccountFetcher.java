/*
 * Runnable that sends an edited account to the service through the connection handler and stores
 * the outcome on the owning settings page. The page runs it under a busy indicator in performOk
 * and reads the stored result as soon as run returns. Both the success path and the
 * ServiceException path store a result.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.preferences;

import com.sonyericsson.cs.ma3.serviceclient.api.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.data.UserInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.ConnectionHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.result.AccountUpdateResult;

class AccountFetcher implements Runnable {

    private final ConnectionHandler session;

    private final UserInfo accountInfo;

    final UserSettingsWorkbenchPreferencePage page;

    AccountFetcher(UserSettingsWorkbenchPreferencePage userSettingsWorkbenchPreferencePage,
            ConnectionHandler ch, UserInfo user) {
        page = userSettingsWorkbenchPreferencePage;
        session = ch;
        accountInfo = user;
    }

    @Override
    public void run() {
        try {
            UserSettingsWorkbenchPreferencePage.setLastResult(page, session.updateAccount(accountInfo));
        } catch (ServiceException e) {
            // A ServiceException becomes a failed result with error code 5, which the page's
            // getErrorMessage maps to the communication-error message.
            UserSettingsWorkbenchPreferencePage.setLastResult(page, new AccountUpdateResult(
                    false, 5, null));
        }
    }
}
