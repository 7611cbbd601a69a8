package com.sonyericsson.cs.ma3.client.emma.ui.account;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Listens for input to text fields, toggles icons and buttons when needed.
 * 
 */
class NewPasswordModifyListener implements ModifyListener {
    final NewPasswordDialog dialog;

    NewPasswordModifyListener(NewPasswordDialog dialog) {
        this.dialog = dialog;
    }

    public void modifyText(ModifyEvent e) {
        NewPasswordDialog.refreshButtons(dialog);
    }
}
