/*
 * Runnable that deletes the given services through the owning dialog's service store, using the
 * dialog's shell. A false result queues an error dialog through showErrorAsync.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

class DeleteServicesTask implements Runnable {
    final LocalUpdateDialog owner;
    private final ServiceInfo[] services;

    DeleteServicesTask(LocalUpdateDialog owner, ServiceInfo[] services) {
        this.owner = owner;
        this.services = services;
    }

    @Override
    public void run() {
        boolean success =
            owner.getServiceStore().deleteServices(owner.getShell(), services);
        if (!success) {
            owner.showErrorAsync(
                Messages.LocalUpdateDialog_DeleteError,
                Messages.LocalUpdateDialog_DeleteErrorInfo);
        }
        // The list is reloaded after both outcomes, so the view shows the store's state whether or
        // not the delete succeeded.
        owner.getServiceStore().loadServiceList();
    }
}
