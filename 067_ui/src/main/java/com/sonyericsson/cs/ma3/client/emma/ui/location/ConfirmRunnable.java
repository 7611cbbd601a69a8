/*
 * Runs a confirmation dialog on the SWT UI thread and passes the answer back through a one-element
 * boolean array, because Runnable.run cannot return a value to the code that scheduled it.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.location;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;

class ConfirmRunnable implements Runnable {
    private final String title;
    private final String msg;
    private final boolean[] confirmHolder;
    final ConfirmationHandler owner;

    ConfirmRunnable(ConfirmationHandler owner0, String title0, String msg0, boolean[] confirmHolder0) {
        owner = owner0;
        title = title0;
        msg = msg0;
        confirmHolder = confirmHolder0;
    }

    @Override
    public void run() {
        boolean confirmed = EmmaMessageDialog.openConfirm(owner.getDisplay().getActiveShell(), title, msg);
        // Stored before syncExec returns, so the caller can read index 0 right afterwards.
        confirmHolder[0] = confirmed;
    }
}
