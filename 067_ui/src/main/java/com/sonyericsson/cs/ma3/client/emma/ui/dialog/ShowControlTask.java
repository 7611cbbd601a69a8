/*
 * Switches a ProgressDialog's stack layout between its indeterminate and determinate bars, holding
 * the dialog directly; nothing happens once the determinate bar is disposed.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

import org.eclipse.swt.widgets.Control;

class ShowControlTask implements Runnable{
    private final boolean showPrimary;
    final ProgressDialog owner_u;
    
    ShowControlTask(ProgressDialog owner_p, boolean flag_p) {
        owner_u = owner_p;
        showPrimary = flag_p;
    }

    public void run() {
        if (ProgressDialog.getDeterminateBar(owner_u).isDisposed() == false) {
            Control control = null;
            if (showPrimary == true) {
                control = ProgressDialog.getIndeterminateBar(owner_u);
                // EmmaMessageDialog.enabled overrides the request, so showPrimary set to true
                // yields the determinate bar as well.
                if (EmmaMessageDialog.enabled) {
                    control = ProgressDialog.getDeterminateBar(owner_u);
                }
            } else {
                control = ProgressDialog.getDeterminateBar(owner_u);
            }
            // If the top control is unchanged, the parent layout is skipped.
            if (control != ProgressDialog.getStackLayout(owner_u).topControl) {
                ProgressDialog.getStackLayout(owner_u).topControl = control;
                control.getParent().layout();
            }
        }
    }
}
