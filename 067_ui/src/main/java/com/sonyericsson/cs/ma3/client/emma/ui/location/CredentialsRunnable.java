/*
 * Shows the proxy login dialog on the UI thread and writes the outcome into the Credentials object
 * shared with ConfirmationHandler.requestCredentials, which reads status after syncExec returns.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.location;

import com.sonyericsson.cs.ma3.client.emma.ui.account.ProxyLoginDialog;
import com.sonyericsson.cs.ma3.serviceclient.session.Credentials;

class CredentialsRunnable implements Runnable {
    private final Credentials credentials;
    final ConfirmationHandler owner;

    CredentialsRunnable(ConfirmationHandler owner0, Credentials credentials0) {
        owner = owner0;
        credentials = credentials0;
    }

    @Override
    public void run() {
        ProxyLoginDialog dialog = new ProxyLoginDialog(null);
        if (dialog.open() != 0) {
            // Status 2 marks the dialog as not accepted; requestCredentials turns any status other
            // than 1 into null.
            credentials.status = 2;
            if (!LocationLabels.enabled) {
                return;
            }
        }
        credentials.userName = dialog.getUserName();
        credentials.password = dialog.getPassword().toCharArray();
        credentials.userSupplied = true;
        credentials.status = 1;
    }
}
