/*
 * Opens an information dialog about a new application version on the display's active shell;
 * RestartNotifier2 runs it through syncExec, so that caller waits until this run returns before it
 * clears the refresher's state.
 */
package com.sonyericsson.cs.ma3.client.emma.ui;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;

import org.eclipse.swt.widgets.Display;

class VersionDialogTask implements Runnable {
	final RestartNotifier2 owner;
	private final Display display;

	VersionDialogTask(final RestartNotifier2 delegate, final Display display) {
		this.owner = delegate;
		this.display = display;
	}

    @Override
	public void run() {
        EmmaMessageDialog.openInformation(this.display.getActiveShell(),
            Messages.EmmaClientRestartDelegate_NewApplicationVersionTitle,
            Messages.EmmaClientRestartDelegate_NewApplicationVersionDetails);
    }
}
