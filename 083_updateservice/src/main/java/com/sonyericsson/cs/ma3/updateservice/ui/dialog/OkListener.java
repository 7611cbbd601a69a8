package com.sonyericsson.cs.ma3.updateservice.ui.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listen for OK button clicks and finish the dialog accordingly.
 */
class OkListener implements ActionListener {
    final BaseDialog dialog;

    OkListener(final BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        dialog.finish(UpdateResult.Ok);
    }
}
