package com.sonyericsson.cs.ma3.client.emma.ui.account;

/**
 * Listens for user data validity changes, thus enabling or disabling the
 * submit button appropriately.
 * 
 */
class SubmitButtonUpdater implements com.sonyericsson.cs.ma3.client.emma.ui.userdata.UserDataValidityListener {
    final RegisterUserDialog dialog;

    SubmitButtonUpdater(RegisterUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void userDataValidityChange(final boolean validData) {
        dialog.getShell().getDisplay().asyncExec(new EnableButtonTask(this, validData));
    }

    static RegisterUserDialog getDialog(SubmitButtonUpdater listener) {
        return listener.dialog;
    }
}
