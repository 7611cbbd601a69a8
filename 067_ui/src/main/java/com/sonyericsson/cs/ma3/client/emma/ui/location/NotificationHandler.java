/*
 * Implements the service client's notification callbacks with SWT dialogs. Each call builds an
 * InformationRunnable, ErrorRunnable or ProgressRunnable and hands it to Display.syncExec, so the
 * calling thread blocks until the runnable has run on the UI thread. The single-argument methods
 * and showServerBusy fill in localized titles from Messages. showUpdating is the only method that
 * returns a value, which comes back through a one-element array.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.location;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.serviceclient.callback.ui.NotificationUI;
import com.sonyericsson.cs.ma3.serviceclient.api.progress.ProgressCallback;

import org.eclipse.swt.widgets.Display;

public class NotificationHandler implements NotificationUI {

    private final Display display;

    public NotificationHandler(Display display0) {
        display = display0;
    }

    @Override
    public void showInformation(String msg) {
        showInformationDialog(Messages.ApplicationNotificationUI_Information, msg);
    }

    @Override
    public void showInformationDialog(String title, String msg) {
        display.syncExec(new InformationRunnable(this, title, msg));
    }

    @Override
    public void showError(String msg) {
        showErrorDialog(Messages.ApplicationNotificationUI_ErrorTitle, msg);
    }

    @Override
    public void showErrorDialog(String title, String msg) {
        display.syncExec(new ErrorRunnable(this, title, msg));
    }

    @Override
    public void showServerBusy() {
        showInformationDialog(Messages.ApplicationNotificationUI_ServerBusyTitle, Messages.ApplicationNotificationUI_ServerbusyMessage);
    }

    @Override
    public ProgressCallback showUpdating() {
        final ProgressCallback[] holder = new ProgressCallback[1];
        display.syncExec(new ProgressRunnable(this, holder));
        // Holds the dialog's listener once syncExec has returned; it stays null if the runnable
        // stored nothing.
        return holder[0];
    }

    Display getDisplay() {
        return display;
    }
}
