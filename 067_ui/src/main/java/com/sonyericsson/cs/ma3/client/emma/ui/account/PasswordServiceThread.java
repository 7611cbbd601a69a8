/*
 * Fetches the country list from the RegisterUserDialog's client on this separate thread, so the
 * fetch does not hold up the UI thread. It then queues NewPasswordResultTask with asyncExec to
 * pass the result to the registration form on the UI thread.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.account;

/**
 * Performs request
 * 
 */
class PasswordServiceThread extends Thread {
    final RegisterUserDialog dialog;

    PasswordServiceThread(RegisterUserDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void run() {
        final com.sonyericsson.cs.ma3.serviceclient.data.CountryListData result = RegisterUserDialog
                .getClient(dialog).getCountries();
        dialog.getShell().getDisplay().asyncExec(new NewPasswordResultTask(this, result));
    }

    static RegisterUserDialog getDialog(PasswordServiceThread thread) {
        return thread.dialog;
    }
}
