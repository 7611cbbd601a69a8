/*
 * Sets the determinate bar's maximum to the total stored in the owner's progress model, read at
 * the moment the task runs.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

/*
 * Sets the maximum value
 *
 */
class MaximumTask implements Runnable{

    final ProgressDialog owner_u;
    
    MaximumTask(ProgressDialog owner_p) {
        this.owner_u = owner_p;
    }

    public void run() {
        ProgressDialog.getDeterminateBar(owner_u).setMaximum(ProgressDialog.getProgressModel(owner_u).getTotal());
    }
}
