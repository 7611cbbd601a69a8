/*
 * Performs the new-password request for NewPasswordDialog. It calls requestNewPassword on the
 * dialog's service with the captured name and address, and stores the response in the dialog
 * through setResult for okPressed to read.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.account;

/**
 * Executes request
 * 
 */
class NewPasswordSubmitTask implements Runnable {
    final NewPasswordDialog dialog;
    private final String userName;
    private final String email;

    NewPasswordSubmitTask(NewPasswordDialog dialog, String userName, String email) {
        this.dialog = dialog;
        this.userName = userName;
        this.email = email;
    }

    @Override
    public void run() {
        NewPasswordDialog.setResult(dialog, NewPasswordDialog.getService(dialog).requestNewPassword(userName, email));
    }
}
