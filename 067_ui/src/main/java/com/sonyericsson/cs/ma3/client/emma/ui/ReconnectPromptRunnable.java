package com.sonyericsson.cs.ma3.client.emma.ui;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;

import org.eclipse.swt.widgets.Display;

/**
 * Runnable asking the user if he wants to reconnect the Server connection.
 */
class ReconnectPromptRunnable
        implements Runnable {

    private final Display display;

    private final boolean[] result;

    final ServerConnectionState owner;


    /**
     * Constructor
     *
     * @param owner
     * @param result
     * @param display
     */
    ReconnectPromptRunnable( ServerConnectionState owner, final boolean[] result, final Display display ) {
        this.owner = owner;
        this.result = result;
        this.display = display;
    }

    @Override
    public void run() {
        this.result[0] = EmmaMessageDialog.openSeriousQuestion( this.display.getActiveShell(),
                Messages.ApplicationStatus_FailedToCommunicateWithServerTitle,
                Messages.ApplicationStatus_AutomaticallyReconnectToServer );
    }
}
