/*
 * Runs on the UI thread after PasswordServiceThread queues it with asyncExec. It passes the
 * fetched country list to the dialog's registration form through setCountryData.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.account;

/**
 * Handles result
 * 
 */
class NewPasswordResultTask implements Runnable {
    final PasswordServiceThread dialog;
    private final com.sonyericsson.cs.ma3.serviceclient.data.CountryListData result;

    NewPasswordResultTask(PasswordServiceThread dialog,
            com.sonyericsson.cs.ma3.serviceclient.data.CountryListData result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void run() {
        RegisterUserDialog.getRegistrationForm(PasswordServiceThread.getDialog(dialog)).setCountryData(result);
    }
}
