/*
 * Runnable that opens the ProgressDialog passed at construction each time run is called. It holds
 * a reference to its LocalUpdateHandler owner.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ProgressDialog;

class OpenDialogTask2 implements Runnable {
    final LocalUpdateHandler owner;
    private final ProgressDialog dialog;

    OpenDialogTask2(LocalUpdateHandler owner, ProgressDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.open();
    }
}
