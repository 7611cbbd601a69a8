/*
 * Brings the login panel to the front of the window's stack layout, attaches the callback and lays
 * the shell out again, because a new top control only appears after layout.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

class ShowLoginTask implements Runnable {

    final StartupWindow window;

    private final StartupCallback callback;

    ShowLoginTask(StartupWindow window, StartupCallback callback) {
        this.window = window;
        this.callback = callback;
    }

    @Override
    public void run() {
        StartupWindow.getLayout(window).topControl = StartupWindow.getLoginPanel(window);
        StartupWindow.getLoginPanel(window).setListener(callback);
        StartupWindow.getShell(window).layout(true);
        StartupWindow.getLoginPanel(window).setFocus();
    }

}
