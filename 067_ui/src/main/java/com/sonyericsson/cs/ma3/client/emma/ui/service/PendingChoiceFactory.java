package com.sonyericsson.cs.ma3.client.emma.ui.service;

import com.sonyericsson.cs.ma3.client.emma.ui.model.PendingChoice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;

/**
 * Makes the prompt that a finished service execution shows: its result, with the close or restart choices of
 * its connector.
 */
public class PendingChoiceFactory {

    private PendingChoiceFactory() {
    }

    /**
     * @param execution a finished service execution
     * @return the prompt of its result
     */
    public static PendingChoice fromExecution(ServiceExecution execution) {
        String connectorId = execution.getConnectedDevice().getConnector().getConnectorId();
        DeviceConnectionItem item = ConnectorOverview.getInstance().getRegistry().getConnectorById(connectorId);
        return new ServiceStateItem(execution, item);
    }
}
