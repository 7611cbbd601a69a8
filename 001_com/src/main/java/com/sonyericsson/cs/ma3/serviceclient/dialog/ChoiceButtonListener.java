package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Answers a choice dialog with the label of the button pressed and closes it.
 */
final class ChoiceButtonListener implements ActionListener {

    final ChoiceDialog dialog;
    final String label;

    ChoiceButtonListener(final ChoiceDialog dialog, final String label) {
        this.dialog = dialog;
        this.label = label;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        ChoiceDialog.setResult(dialog, label);
        dialog.setVisible(false);
    }
}
