package com.sonyericsson.cs.ma3.client.emma.ui.service;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution.ServiceState;
import com.sonyericsson.cs.ma3.serviceclient.data.IdentificationResult;

import java.util.ArrayList;

/**
 * The UI side of a device identification that the service engine runs: the execution shows that the device is
 * being identified, and the views are told unless the engine suspends the updates while it identifies.
 */
class IdentificationHandler {

    private final ServiceExecutionWrapper wrapper;

    IdentificationHandler(ServiceExecutionWrapper wrapper) {
        this.wrapper = wrapper;
    }

    /**
     * @param identificationDetails what the engine identifies the device by
     * @param suspendUpdates true to leave the views as they are
     * @return the result of the identification
     */
    IdentificationResult identify(ArrayList<?> identificationDetails, boolean suspendUpdates) {
        ServiceExecution execution = wrapper.getServiceExecution();
        execution.setState(ServiceState.IDENTIFYING);
        execution.setInfoText(Messages.ServiceExecutionWrapper_RunningIdentificationMessage);
        if (!suspendUpdates) {
            wrapper.notifyModelUpdated();
        }
        return new IdentificationResult();
    }
}
