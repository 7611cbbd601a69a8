/*
 * Chooses which progress bar the dialog's stack layout shows, reaching the dialog through a
 * ProgressListener. The determinate bar is shown when showPrimary is false or
 * EmmaMessageDialog.enabled is true; otherwise the indeterminate bar is shown.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

import org.eclipse.swt.widgets.Control;

class ProgressShowControlTask implements Runnable {
    final ProgressListener parent;
    private final boolean showPrimary;
    
    ProgressShowControlTask(ProgressListener progressListener_p, boolean flag_p) {
        this.parent=progressListener_p;
        this.showPrimary = flag_p;
    }

    public void run() {
        if (ProgressDialog.getDeterminateBar(ProgressListener.getOwner(parent)).isDisposed() == false) {
            Control control = null;
            if (showPrimary == true) {
                control = ProgressDialog.getIndeterminateBar(ProgressListener.getOwner(parent));
                if (EmmaMessageDialog.enabled) {
                    control = ProgressDialog.getDeterminateBar(ProgressListener.getOwner(parent));
                }
            } else {
                control = ProgressDialog.getDeterminateBar(ProgressListener.getOwner(parent));
            }
            // Layout is redone only when the top control changes, since StackLayout shows a new
            // topControl only after its parent is laid out again.
            if (control != ProgressDialog.getStackLayout(ProgressListener.getOwner(parent)).topControl) {
                ProgressDialog.getStackLayout(ProgressListener.getOwner(parent)).topControl = control;
                control.getParent().layout();
            }
        }
    }
}
