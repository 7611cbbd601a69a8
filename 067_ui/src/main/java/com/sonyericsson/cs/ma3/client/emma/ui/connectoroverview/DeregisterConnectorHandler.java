/*
 * Handles the command that removes the selected connector from the model. It reads the active
 * shell and the selected connector from the execution event, then picks one of three outcomes.
 * With no connector it shows an information dialog, and with a busy connector a warning that names
 * it. Otherwise it asks the user and removes the connector only after the user confirms.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelUtil;

import java.text.MessageFormat;
import java.util.Collections;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * The deregister connector command of the connector list's context menu: after the user confirms, the selected
 * connector is removed from the model. A connector that runs a service is not removed.
 */
public class DeregisterConnectorHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) {
        Shell shell = HandlerUtil.getActiveShell(event);
        ConnectorElement connector = ModelUtil.getSelectedConnector(HandlerUtil.getCurrentSelection(event));
        if (connector == null) {
            EmmaMessageDialog.openInformation(shell, Messages.DeregisterConnectorHandler_NoSelectedConnector,
                    Messages.DeregisterConnectorHandler_NoSelectedConnectorMessage);
        } else if (ModelUtil.anyInExecutionState(Collections.singletonList(connector))) {
            // The busy check takes a list, hence the one-element list; a connector in an execution
            // state gets only this warning and stays in the model.
            EmmaMessageDialog.openWarning(shell, Messages.DeregisterConnectorHandler_ConnectorBusy,
                    MessageFormat.format(Messages.DeregisterConnectorHandler_ConnectorBusyMessage, connector.getName()));
        } else if (EmmaMessageDialog.openConfirm(shell, Messages.DeregisterConnectorHandler_Deregister,
                MessageFormat.format(Messages.DeregisterConnectorHandler_ReallyRemove, connector.getName()))) {
            // Removal happens only when the confirm dialog returned true; cancelling leaves the
            // model unchanged.
            ModelHandler.getInstance().removeConnector(connector, true);
        }
        // A handler returns its execution result, and this command has none to give.
        return null;
    }
}
