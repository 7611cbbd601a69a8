/*
 * Runnable whose only job is to close the owning ProgressDialog on the thread that runs it.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.dialog;

class CloseTask implements Runnable{

    final ProgressDialog owner_u;
    
    CloseTask(ProgressDialog owner_p) {
        this.owner_u = owner_p;
    }

    public void run() {
        owner_u.close();
    }

}
