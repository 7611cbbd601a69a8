/*
 * Holds a dialog and a fixed criteria object. When run, it asks the dialog's update model to
 * search services with the dialog's shell and those criteria, and shows the search error if the
 * search returns false.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;

class SearchTask implements Runnable {
    final ServerUpdateDialog owner;
    private final DataServerUpdateSearchCriteria criteria;

    SearchTask(ServerUpdateDialog serverUpdateDialog, DataServerUpdateSearchCriteria criteria) {
        this.owner = serverUpdateDialog;
        this.criteria = criteria;
    }

    @Override
    public void run() {
        // Unlike DownloadTask, no UI reset is scheduled afterwards, whatever the result.
        if (!ServerUpdateDialog.getUpdateModel(owner).searchServices(owner.getShell(), criteria)) {
            ServerUpdateDialog.showErrorFor(owner,
                    Messages.ServerUpdateDialog_SearchErrorTitle,
                    Messages.ServerUpdateDialog_SearchErrorMessage);
        }
    }
}
