/*
 * Revalidates the whole ChangePasswordDialog on every text change in its confirmation field,
 * through the package-level validate, which updates both rows and the OK button.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.account;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Revalidates the inputs when contents of field changes.
 * 
 */
class ConfirmModifyListener implements ModifyListener {
    final ChangePasswordDialog dialog;

    ConfirmModifyListener(ChangePasswordDialog dialog) {
        this.dialog = dialog;
    }

    public void modifyText(ModifyEvent e) {
        ChangePasswordDialog.validate(dialog);
    }
}
