package com.sonyericsson.cs.ma3.serviceclient.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides the log window when the user closes it; the log is kept.
 */
final class LogWindowListener extends WindowAdapter {

    final LogWindow window;

    LogWindowListener(LogWindow window) {
        this.window = window;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        window.setVisible(false);
    }
}
