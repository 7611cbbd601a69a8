package com.sonyericsson.cs.ma3.serviceclient.gui;

/**
 * Refreshes the client's scripts and data from the server in the background, for the refresh command of the
 * main window.
 */
final class RefreshTask extends Thread {

    final RefreshActionListener listener;

    RefreshTask(RefreshActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ClientWindow.getInstance().getContext().getSettings().refreshAll();
    }
}
