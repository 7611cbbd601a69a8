package com.sonyericsson.cs.ma3.serviceclient.callback.ui;

import com.sonyericsson.cs.ma3.serviceclient.api.progress.ProgressCallback;
import com.sonyericsson.cs.ma3.serviceclient.handlers.api.MessageHandler;

/**
 * Shows the user what the service client tells: information, errors, a busy server and the progress of an update.
 */
public interface NotificationUI extends MessageHandler {

    void showInformation(String message);

    void showInformationDialog(String title, String message);

    void showError(String message);

    void showErrorDialog(String title, String message);

    void showServerBusy();

    /**
     * @return where the progress of the update is shown
     */
    ProgressCallback showUpdating();
}
