/*
 * Moves the determinate bar's selection to the progress model's current value when run, and skips
 * a bar that has been disposed.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

/*
 * Sets the bar percent filled complete.
 *
 */
class ProgressSelectionTask implements Runnable {

    final ProgressDialog owner_u;

    ProgressSelectionTask(ProgressDialog owner_p) {
        this.owner_u = owner_p;
    }

    public void run() {
        if (!ProgressDialog.getDeterminateBar(owner_u).isDisposed()) {
            ProgressDialog.getDeterminateBar(owner_u).setSelection(ProgressDialog.getProgressModel(owner_u).getCurrent());
        }
    }
}
