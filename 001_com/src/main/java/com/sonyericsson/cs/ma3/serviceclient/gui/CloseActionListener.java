package com.sonyericsson.cs.ma3.serviceclient.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hides the log window when its close button is pressed; the log is kept.
 */
final class CloseActionListener implements ActionListener {

    final LogWindow window;

    CloseActionListener(LogWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        window.setVisible(false);
    }
}
