/*
 * Runnable that applies the owning dialog's online state. The update button keeps its enabled
 * state only while online and is never enabled here. The service table shows a must-be-online
 * warning while offline and clears its message when online.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

class OnlineStateTask implements Runnable {
    final LocalUpdateDialog owner;

    OnlineStateTask(LocalUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        LocalUpdateDialog
            .getUpdateButton(owner)
            .setEnabled(
                LocalUpdateDialog.getUpdateButton(owner).isEnabled()
                    && LocalUpdateDialog.isOnline(owner));
        if (LocalUpdateDialog.isOnline(owner)) {
            LocalUpdateDialog.getServiceTable(owner).clearMessage();
        } else {
            LocalUpdateDialog.getServiceTable(owner).showWarning(
                Messages.LocalUpdateDialog_MustBeOnline);
        }
    }
}
