package com.sonyericsson.cs.ma3.client.emma.ui.actions;

import com.sonyericsson.cs.common.utils.TextUtils;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The developer tool of the Tools menu and the tool bar, there only when its feature is enabled in the client's
 * settings: shows the state of the service that runs on each connector with a device.
 */
public class ServiceStatusAction extends Action {

    private final IWorkbenchWindow window;

    public ServiceStatusAction(IWorkbenchWindow window) {
        this.window = window;
        setId(ServiceStatusAction.class.getName());
    }

    @Override
    public void run() {
        StringBuilder status = new StringBuilder();
        for (ConnectorElement connector : ModelHandler.getInstance().getConnectorList()) {
            ConnectedDevice device = connector.getConnectedDevice();
            if (device != null) {
                status.append(connector.getName()).append(": ").append(device.getServiceExecution().getState())
                        .append(TextUtils.NEW_LINE);
            }
        }
        EmmaMessageDialog.openInformation(window.getShell(), getText(), status.toString());
    }
}
