/*
 * Bundles a ServerUpdateDialog with an error title and message so an error box can be opened later
 * as a Runnable. run fetches the dialog's parent shell only when it executes, then opens the error
 * on that shell.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;

import org.eclipse.swt.widgets.Shell;

class ErrorDialogRunnable
        implements Runnable {
    final ServerUpdateDialog dialog;
    
    private final String title;
    
    private final String message;
    
    ErrorDialogRunnable(final ServerUpdateDialog dialog, final String title, final String message) {
        this.dialog = dialog;
        this.title = title;
        this.message = message;
    }
    
    @Override
    public void run() {
        final Shell parentShell = ServerUpdateDialog.getParentShell(this.dialog);
        EmmaMessageDialog.openError(parentShell, this.title, this.message);
    }
}
