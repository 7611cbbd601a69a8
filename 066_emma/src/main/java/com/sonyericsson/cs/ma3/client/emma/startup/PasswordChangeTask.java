/*
 * Offers a change-password dialog over the active shell, and LoginHandler runs it through syncExec
 * when a login reports an expired password. A new password goes to the service's account manager;
 * success shows a confirmation and ends the task, as does cancelling the dialog, while a rejected
 * password shows an error and opens the dialog again.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import com.sonyericsson.cs.ma3.client.emma.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.AppContext;
import com.sonyericsson.cs.ma3.client.emma.ui.account.ChangePasswordDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.serviceclient.core.exceptions.PasswordChangeException;

class PasswordChangeTask implements Runnable {

    final LoginHandler handler;

    PasswordChangeTask(final LoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        boolean flag = ProgressPanel.continueFlag;
        boolean changed = false;
        // With continueFlag false, checkChanged starts true and is set again after every dialog
        // round, so changed is tested before each dialog; only a PasswordChangeException leaves
        // changed false and loops.
        boolean checkChanged = !flag;

        // Asks again for a new password until it is registered or the dialog is cancelled.
        while (true) {
            if (checkChanged) {
                if (changed) {
                    return;
                }
                checkChanged = false;
                continue;
            }

            ChangePasswordDialog dialog
                    = new ChangePasswordDialog(LoginHandler.getDisplay(this.handler).getActiveShell());
            // Any result other than 0 skips the change and ends the task the same way as a
            // success.
            if (dialog.open() == 0) {
                String newPassword = dialog.getPassword();

                try {
                    AppContext.getInstance().getService().getAccountManager()
                            .setNewPassword(newPassword);
                    EmmaMessageDialog.openInformation(LoginHandler.getDisplay(this.handler)
                                    .getActiveShell(), Messages.LoginHandler_NewPassword,
                            Messages.LoginHandler_NewPasswordRegistered);
                    changed = true;
                    checkChanged = true;
                    continue;
                } catch (PasswordChangeException ex) {
                    this.handler.showError(Messages.LoginHandler_ChangePasswordFailed);
                    if (!flag) {
                        checkChanged = true;
                        continue;
                    }
                }
            }

            changed = true;
            checkChanged = true;
        }

    }
}
