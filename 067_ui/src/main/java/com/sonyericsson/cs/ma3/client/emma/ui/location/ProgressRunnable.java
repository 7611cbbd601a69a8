/*
 * Opens a progress dialog on the UI thread and hands its listener back to
 * NotificationHandler.showUpdating through the shared one-element array, so the service client can
 * report progress to the dialog after syncExec returns.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.location;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ProgressDialog;
import com.sonyericsson.cs.ma3.serviceclient.api.progress.ProgressCallback;

class ProgressRunnable implements Runnable {
    private final ProgressCallback[] results;
    final NotificationHandler owner;

    ProgressRunnable(NotificationHandler owner0, ProgressCallback[] results0) {
        owner = owner0;
        results = results0;
    }

    @Override
    public void run() {
        ProgressDialog progressDialog = new ProgressDialog(owner.getDisplay().getActiveShell(), Messages.ApplicationNotificationUI_Updating);
        progressDialog.open();
        results[0] = progressDialog.getListener();
        // The listener is made non-cancelable as soon as it is stored, before syncExec lets the
        // caller read it.
        results[0].setCancelable(false);
    }
}
