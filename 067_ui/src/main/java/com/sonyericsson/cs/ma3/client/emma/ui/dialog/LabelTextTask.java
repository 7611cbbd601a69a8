/*
 * Copies the owner's current message field into its message label, and does nothing once the label
 * has been disposed.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

/*
 * Updates the information message above the progress bar
 *
 */
class LabelTextTask implements Runnable {
    final ProgressDialog owner_u;
        
    LabelTextTask(ProgressDialog owner_p) {
        this.owner_u = owner_p;
    }
    
    public void run() {
        if(owner_u.messageLabel.isDisposed() == false) {
            owner_u.messageLabel.setText(owner_u.message);
        }
    }
}
