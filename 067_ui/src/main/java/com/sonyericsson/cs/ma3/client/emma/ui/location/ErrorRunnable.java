/*
 * Shows an error dialog with the given title and message, parented to the active shell of the
 * owner's display; NotificationHandler runs it through syncExec, so its caller waits while run
 * executes.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.location;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;

class ErrorRunnable implements Runnable {
    private final String title;
    private final String msg;
    final NotificationHandler owner;

    ErrorRunnable(NotificationHandler owner0, String title0, String msg0) {
        owner = owner0;
        title = title0;
        msg = msg0;
    }

    @Override
    public void run() {
        EmmaMessageDialog.openError(owner.getDisplay().getActiveShell(), title, msg);
    }
}
