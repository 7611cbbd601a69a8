/*
 * Builds the workbench window title on the UI thread from the owner's connection flag, its cached
 * server name and Activator.controlFlag, and sets it on the active window's shell.
 */
package com.sonyericsson.cs.ma3.client.emma.ui;

import java.text.MessageFormat;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;

class TitleUpdateTask implements Runnable {
	final TitleUpdater owner;
	private final IWorkbench workbench;

	TitleUpdateTask(final TitleUpdater titleUpdator, final IWorkbench workbench) {
		this.owner = titleUpdator;
		this.workbench = workbench;
	}

	@Override
	public void run() {
		final boolean offline = Activator.controlFlag;

		// Returns before the active window is looked up while the workbench is closing.
		if (this.workbench.isClosing()) {
			return;
		}

		final IWorkbenchWindow window = this.workbench.getActiveWorkbenchWindow();
		String titleWith;
		// The server-name format is applied only when connected, the name is non-null and
		// non-empty, and the flag is false; in every other case control falls through.
		if (TitleUpdater.isConnected(this.owner) && TitleUpdater.getServerName(this.owner) != null && !TitleUpdater.getServerName(this.owner).isEmpty()) {
			titleWith = MessageFormat.format(Messages.TitleUpdater_TitleWithServerName, TitleUpdater.getServerName(this.owner));
			if (!offline) {
				window.getShell().setText(titleWith);
				return;
			}
		}

		// Connected with the flag set, or not connected at all, gives the offline label; connected
		// with the flag clear but no usable name gives an empty argument.
		if (TitleUpdater.isConnected(this.owner)) {
			titleWith = MessageFormat.format(Messages.TitleUpdater_TitleWithoutServerName, "");
			if (offline) {
				titleWith = MessageFormat.format(Messages.TitleUpdater_TitleWithoutServerName, Messages.TitleUpdater_WorkingOffline);
			}
		} else {
			titleWith = MessageFormat.format(Messages.TitleUpdater_TitleWithoutServerName, Messages.TitleUpdater_WorkingOffline);
		}

		window.getShell().setText(titleWith);
	}
}
