/*
 * Turns device lifecycle events into status-line text. Each callback looks up the device's
 * connector in the ModelHandler model and picks a message. The two private setters hand that
 * message to the workbench display with asyncExec, so the status line is only touched on the UI
 * thread. Connected and failed messages go through separate Runnables, StatusMessageUpdater and
 * FailedStatusUpdater, which reach back into this listener through the static getStatusLine and
 * getLogger accessors. Passing null to a setter clears that message.
 */
package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.logging.LogManager;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.ma3.client.emma.ui.device.DeviceHelper;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceLifecycleListener;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;

import java.text.MessageFormat;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.ui.PlatformUI;

/**
 * Listener (interface) implementation showing device status updates on the status line
 * 
 */

class DeviceStatusListener implements DeviceLifecycleListener {

    /**
     * Set once at construction. The updater Runnables read it through getStatusLine, because the
     * field is private.
     */
    private IStatusLineManager statusLine;
    private static Logger logger = LogManager.getLogger();

    public DeviceStatusListener(IStatusLineManager statusLine) {
        this.statusLine = statusLine;
    }

    private void setConnectedStatus(String message) {
        // asyncExec returns at once, so callers on device threads never wait for the UI thread.
        // Updates run later on the display thread, in the order they were queued.
        PlatformUI.getWorkbench().getDisplay().asyncExec(new StatusMessageUpdater(this, message));
    }

    private void setFailedStatus(String message) {
        PlatformUI.getWorkbench().getDisplay().asyncExec(new FailedStatusUpdater(this, message));
    }

    @Override
    public void deviceComplete(ActiveDevice device) {
        // Once a device is complete, both the connected and the failed text are cleared.
        setConnectedStatus((String) null);
        setFailedStatus((String) null);
    }

    @Override
    public void deviceCreated(ActiveDevice device) {
        String connectorId = DeviceHelper.getConnectorId(device);
        ConnectorElement connector = ModelHandler.getInstance().getConnector(connectorId);
        // Any earlier failure text is cleared before the connected message is posted.
        setFailedStatus((String) null);
        // A connector not yet in the model gets the fixed new-connector text. A known connector's
        // name is formatted into the existing-connector pattern by MessageFormat.
        if (connector == null) {
            setConnectedStatus(Messages.DeviceLifecycleStatusListener_DeviceConnectedNewConnector);
            if (AppConstants.FLAG == 0) {
                return;
            }
        }
        setConnectedStatus(MessageFormat.format(
                Messages.DeviceLifecycleStatusListener_DeviceConnectedOnExistingConnector,
                connector.getName()));
    }

    @Override
    public void deviceRemoved(ActiveDevice device) {
        // Removal clears only the connected text. Failure text stays until the next create or
        // complete event.
        setConnectedStatus((String) null);
    }

    @Override
    public void deviceFailed(ActiveDevice device) {
        String connectorId = DeviceHelper.getConnectorId(device);
        ConnectorElement connector = ModelHandler.getInstance().getConnector(connectorId);

        // Same choice as in deviceCreated, but the failure message is set and the connected text
        // is left as it is.
        if (connector == null) {
            setFailedStatus(Messages.DeviceLifecycleStatusListener_DeviceFailedOnNewConnector);
            if (AppConstants.FLAG == 0) {
                return;
            }
        }

        setFailedStatus(MessageFormat.format(
                Messages.DeviceLifecycleStatusListener_DeviceFailedOnExistingConnector,
                connector.getName()));
    }

    /**
     * Static accessor so the package-level updater Runnables can reach the private status line.
     */
    static IStatusLineManager getStatusLine(DeviceStatusListener listener) {
        return listener.statusLine;
    }

    static Logger getLogger() {
        return logger;
    }
}
