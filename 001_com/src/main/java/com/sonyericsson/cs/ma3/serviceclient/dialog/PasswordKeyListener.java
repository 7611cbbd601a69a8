package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Confirms the password dialog when Enter is pressed in the password field.
 */
final class PasswordKeyListener
    extends KeyAdapter {

    PasswordKeyListener(final PasswordDialog passwordDialog) {
        dialog = passwordDialog;
    }

    @Override
    public void keyPressed(final KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            PasswordDialog.invokeConfirm(dialog);
        }
    }

    final PasswordDialog dialog;
}
