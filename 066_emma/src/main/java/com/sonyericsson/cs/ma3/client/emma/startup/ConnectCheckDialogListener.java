package com.sonyericsson.cs.ma3.client.emma.startup;

import com.sonyericsson.cs.generic.progress.TaskMonitor;
import com.sonyericsson.cs.ma3.client.emma.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.AppContext;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.MonitoredTask;
import com.sonyericsson.cs.ma3.serviceclient.core.net.ServerStatus;
import com.sonyericsson.cs.ma3.serviceclient.core.net.connection.ConnectionManager;

class ConnectCheckDialogListener implements MonitoredTask {

    final LoginHandler handler;

    private final boolean[] connected;

    ConnectCheckDialogListener(LoginHandler handler, boolean[] connected) {
        this.handler = handler;
        this.connected = connected;
    }

    @Override
    public void execute(TaskMonitor monitor) {
        monitor.beginTask(Messages.LoginHandler_ContactingServer, -1, false);

        final ConnectionManager connectionManager = ConnectionManager.getInstance();
        boolean connection = connectionManager.isConnected();
        if (!connection) {
            connection = connectionManager.connect(AppContext.getInstance().getConnectionSettings(), false);
        }
        connected[0] = connection && ServerStatus.isServerAvailable();
    }

}
