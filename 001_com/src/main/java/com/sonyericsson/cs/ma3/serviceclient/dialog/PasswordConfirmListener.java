package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Confirms the password dialog when its confirm button is pressed.
 */
final class PasswordConfirmListener
    implements ActionListener {

    PasswordConfirmListener(final PasswordDialog passwordDialog) {
        dialog = passwordDialog;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        PasswordDialog.invokeConfirm(dialog);
    }

    final PasswordDialog dialog;
}
