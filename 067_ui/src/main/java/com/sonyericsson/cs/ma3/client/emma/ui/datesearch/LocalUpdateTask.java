/*
 * Background Runnable started by the dialog's update button: it reads the current selection and
 * asks the handler to update it using the dialog's shell. If that returns false it posts an error
 * dialog, and in every case it then reloads the service list.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

/**
 * Worker thread for updating.
 */
class LocalUpdateTask implements Runnable {

    final LocalUpdateDialog dialog;
    
    LocalUpdateTask(LocalUpdateDialog dial) {
        dialog = dial;
    }
    
    @Override
    public void run() {
        ServiceInfo[] items = dialog.getServiceStore().selectedServices();
        //Update services
        if(!dialog.getServiceStore().updateServices(
                dialog.getShell(), items)) {
            dialog.showErrorAsync(
                    Messages.LocalUpdateDialog_UpdateError,
                    Messages.LocalUpdateDialog_FailedToUpdateServices);
        }
        //Refresh list
        dialog.getServiceStore().loadServiceList();
    }
}
