/*
 * Makes the progress panel the top control of the window's stack layout and lays the shell out
 * again so it shows.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

class ShowProgressTask implements Runnable {

    final StartupWindow window;

    ShowProgressTask(StartupWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        StartupWindow.getLayout(window).topControl = StartupWindow.getProgressPanel(window);
        StartupWindow.getShell(window).layout(true);
    }

}
