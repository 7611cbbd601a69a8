package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Install: asks the user to confirm the installation before it goes on.
 */
class InstallListener implements ActionListener {
    final ConfirmPanel panel;

    InstallListener(final ConfirmPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        ConfirmPanel.askConfirmationOf(panel);
    }
}
