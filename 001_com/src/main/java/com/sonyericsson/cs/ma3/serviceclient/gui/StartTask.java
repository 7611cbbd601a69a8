package com.sonyericsson.cs.ma3.serviceclient.gui;

import com.sonyericsson.cs.ma3.serviceclient.data.ServiceClientException;

/**
 * Starts the default device in the background, for the start command of the main window; a failure is shown
 * with the message of its code.
 */
final class StartTask extends Thread {

    final StartActionListener listener;

    StartTask(StartActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            ClientWindow.getInstance().getContext().getSettings().startDevice();
        } catch (ServiceClientException e) {
            ClientWindow.showMapped(e);
        }
    }
}
