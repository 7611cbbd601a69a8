/*
 * Wraps an error dialog in a Runnable so LoginHandler.showErrorOnUi can pass it to
 * Display.syncExec; run opens the dialog over whichever shell is active on the handler's display
 * at that moment.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;

class ErrorDialogTask implements Runnable {

    final LoginHandler handler;

    private final String title;

    private final String message;

    ErrorDialogTask(final LoginHandler handler, final String title, final String message) {
        this.handler = handler;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        EmmaMessageDialog.openError(LoginHandler.getDisplay(this.handler).getActiveShell(),
                this.title, this.message);
    }
}
