/*
 * Sends a cancel button click to the owning PasswordDialog through its package-level invokeCancel
 * hook, which sets return code 2 and hides the dialog.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordCancelListener
    implements ActionListener {

    PasswordCancelListener(final PasswordDialog passwordDialog) {
        dialog = passwordDialog;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        PasswordDialog.invokeCancel(dialog);
    }

    final PasswordDialog dialog;
}
