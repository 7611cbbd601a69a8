package com.sonyericsson.cs.ma3.client.emma.ui.location;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ProgressDialog;
import com.sonyericsson.cs.ma3.serviceclient.callback.ui.ProgressListener;

class ProgressRunnable implements Runnable {
    private final ProgressListener[] results;
    final NotificationHandler owner;

    ProgressRunnable(NotificationHandler owner0, ProgressListener[] results0) {
        owner = owner0;
        results = results0;
    }

    @Override
    public void run() {
        ProgressDialog progressDialog = new ProgressDialog(owner.getDisplay().getActiveShell(), Messages.ApplicationNotificationUI_Updating);
        progressDialog.open();
        results[0] = progressDialog.getListener();
        results[0].setCancelable(false);
    }
}
