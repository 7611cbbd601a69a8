/*
 * Enables the dialog's first button when ProgressDialog.readBarVisible returns true and disables
 * it otherwise, doing nothing once that button has been disposed.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

/*
 * Sets the first button to enabled/disabled
 *
 */
class ButtonEnableTask implements Runnable{
    final ProgressDialog owner_u;
    
    ButtonEnableTask(ProgressDialog owner_p) {
        this.owner_u = owner_p;
    }
    
    public void run() {
        if(owner_u.buttons[0].isDisposed() == false) {
            owner_u.buttons[0].setEnabled(ProgressDialog.readBarVisible(owner_u));
        }
    }
}
