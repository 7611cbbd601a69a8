/*
 * Wraps a ProgressDialog so that opening it can be deferred to wherever the Runnable is executed,
 * such as a display queue. It also keeps the ServerUpdateHandler passed in.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ProgressDialog;

class OpenDialogRunnable
        implements Runnable {
    @Override
    public void run() {
        this.dialog.open();
    }
    
    final ServerUpdateHandler host;
    
    private final ProgressDialog dialog;
    
    OpenDialogRunnable(final ServerUpdateHandler host, final ProgressDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }
}
