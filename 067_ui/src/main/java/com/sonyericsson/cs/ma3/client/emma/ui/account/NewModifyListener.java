package com.sonyericsson.cs.ma3.client.emma.ui.account;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Updates validator status when the contents of the text field changes
 * 
 */
class NewModifyListener implements ModifyListener {
    final ChangePasswordDialog dialog;

    NewModifyListener(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    public void modifyText(ModifyEvent e) {
        ChangePasswordDialog.validate(dialog);
    }
}
