/*
 * Runs the registration call for a RegisterUserDialog. It sends the stored UserInfo to the
 * registration service of the dialog's client and passes the returned value back through
 * RegisterUserDialog.setResult, blocking whichever thread runs it.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.account;

/**
 * Sends the request and stores the response in the dialog
 * 
 */
class ChangePasswordResultTask implements Runnable {
    final RegisterUserDialog dialog;
    private final com.sonyericsson.cs.ma3.serviceclient.data.UserInfo response;

    ChangePasswordResultTask(RegisterUserDialog dialog,
            com.sonyericsson.cs.ma3.serviceclient.data.UserInfo response) {
        this.dialog = dialog;
        this.response = response;
    }

    @Override
    public void run() {
        RegisterUserDialog.setResult(dialog,
                RegisterUserDialog.getClient(dialog).getRegistrationService().register(response));
    }
}
