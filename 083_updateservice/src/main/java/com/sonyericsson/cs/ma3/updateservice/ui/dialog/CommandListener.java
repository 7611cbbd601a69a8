package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listen for and dispatch commands initiated from the page UI.
 */
class CommandListener implements ActionListener {
    final DialogController dialog;

    CommandListener(final DialogController dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        DialogController.dispatchCommand(dialog, e.getActionCommand());
    }
}
