package com.sonyericsson.cs.ma3.client.emma.ui;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;

import org.eclipse.swt.widgets.Display;

/**
 * Runnable run in UI thread notifying in case of need to restart EMMA.
 */
class RestartNotifier
        implements Runnable {

    final DeviceRefresher owner;

    private final Display display;

    /**
     * Constructor
     *
     * @param owner
     * @param display
     */
    RestartNotifier( DeviceRefresher owner, Display display ) {
        this.owner = owner;
        this.display = display;
    }

    @Override
    public void run() {
        EmmaMessageDialog.openInformation( this.display.getActiveShell(),
                Messages.EmmaClientRestartDelegate_NewApplicationVersionTitle,
                Messages.EmmaClientRestartDelegate_NewApplicationVersionRestart );
    }

}
