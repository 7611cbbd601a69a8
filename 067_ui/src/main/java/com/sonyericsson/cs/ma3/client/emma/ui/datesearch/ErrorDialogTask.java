/*
 * Runnable that opens an error message dialog, with the title and text fixed at construction,
 * parented on the owner's getConfiguredShell.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;

class ErrorDialogTask implements Runnable {
    final LocalUpdateDialog owner;
    private final String title;
    private final String message;

    ErrorDialogTask(LocalUpdateDialog owner, String title, String message) {
        this.owner = owner;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        EmmaMessageDialog.openError(owner.getConfiguredShell(), title, message);
    }
}
