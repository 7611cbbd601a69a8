/*
 * Builds the tooltip for one connector from its state. With a connected device, the text follows
 * that device's service execution state. Without one, the text tells whether the connector is
 * enabled, with or without automatic service selection, or deactivated.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.common.annotations.ComponentAnnotation;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectedDevice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.DomainScriptBinding;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.MnemonicStripper;

import java.text.MessageFormat;

@ComponentAnnotation
public class ConnectorToolTipGenerator {

    public static String getToolTipText(ConnectorElement connector) {
        // A connected device takes precedence; the enabled and auto-service settings are consulted
        // only when no device is attached.
        ConnectedDevice claimedDevice = connector.getConnectedDevice();
        if (claimedDevice != null) {
            String title = "";
            // The execution is expected to be non-null here, because its methods are called
            // without a check.
            ServiceExecution execution = claimedDevice.getServiceExecution();
            ItemDetails service = execution.getCurrentService();
            // With no current service the title stays empty, so the formatted messages receive an
            // empty argument.
            if (service != null) {
                title = MnemonicStripper.stripMnemonics(service.getTitle());
            }

            // Only the download, running and completed states insert the title. Any state not
            // listed returns null instead of a message.
            switch (execution.getState()) {
                case IDENTIFYING:
                    return Messages.ConnectorToolTipGenerator_Identifying;
                case SELECT_SERVICE:
                    return Messages.ConnectorToolTipGenerator_SelectService;
                case DOWNLOAD_SERVICE:
                    return MessageFormat.format(Messages.ConnectorToolTipGenerator_DownloadingService, title);
                case RUNNING:
                    return MessageFormat.format(Messages.ConnectorToolTipGenerator_ApplyingService, title);
                case ATTENTION_NEEDED:
                    return Messages.ConnectorToolTipGenerator_AttentionNeeded;
                case COMPLETED_SUCCESSFULLY:
                    return MessageFormat.format(Messages.ConnectorToolTipGenerator_ServiceCompletedSuccessfully, title);
                case USER_ABORTED:
                    return Messages.ConnectorToolTipGenerator_ServiceAborted;
                case FAILED:
                    return Messages.ConnectorToolTipGenerator_ServiceFailed;
                default:
                    return null;
            }
        }
        if (connector.isEnabled()) {

            // The binding is used without a null check, so an enabled connector is expected to
            // carry one.
            DomainScriptBinding binding = connector.getAutoServiceSelectionConfig();
            if (binding.isEnabled()) {
                return MessageFormat.format(Messages.ConnectorToolTipGenerator_NoConnectedDeviceAutoService, binding.getScriptName());
            }

            return Messages.ConnectorToolTipGenerator_NoConnectedDevice;
        }
        return Messages.ConnectorToolTipGenerator_Deactivated;
    }

}
