/*
 * Runs as a dialog operation that checks whether the server can be reached and reports the answer
 * through a one-element boolean array shared with the caller.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma3.client.emma.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.DialogOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.net.ServerStatus;
import com.sonyericsson.cs.network.connection.ConnectionManager;

class ConnectCheckDialogListener implements DialogOperation {

    final LoginHandler handler;

    private final boolean[] connected;

    ConnectCheckDialogListener(LoginHandler handler, boolean[] connected) {
        this.handler = handler;
        this.connected = connected;
    }

    @Override
    public void perform(ProgressMonitor monitor) {
        monitor.beginTask(Messages.LoginHandler_ContactingServer, -1, false);

        final ConnectionManager connectionManager = ConnectionManager.getInstance();
        boolean connection = connectionManager.isConnected();
        if (!connection) {
            connection = connectionManager.connect(false);
        }
        // Short-circuit: the server availability check runs only when a connection exists, either
        // already open or opened by the single connect attempt above.
        connected[0] = connection && ServerStatus.isServerAvailable();
    }

}
