package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listen for Cancel button clicks and finish the dialog accordingly.
 */
class CancelListener implements ActionListener {
    final BaseDialog dialog;

    CancelListener(final BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        dialog.finish(UpdateResult.Cancel);
    }
}
