/*
 * Presents the end of a service execution as a pending choice, labelled with a choice type derived
 * from the execution state and offering close, restart or both. The constructor reads the
 * execution's device item status to pick the options. Selecting an option then acts on that item:
 * close disconnects the device and restart terminates its session.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.service;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ChoiceType;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.PendingChoice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;

public class ServiceStateItem extends PendingChoice {
	static final String closeLabel = Messages.ServiceFinishedPrompt_Close;
	static final String restartLabel = Messages.ServiceFinishedPrompt_Restart;

	private final ConnectorElement connector;
	private final ServiceExecution.ServiceState state;
	private final DeviceConnectionItem deviceItem;

	public ServiceStateItem(ServiceExecution execution, DeviceConnectionItem deviceItem) {
		super(resultOf(execution.getState()), "", execution.getInfoText());

		this.state = execution.getState();
		this.deviceItem = deviceItem;
		connector = execution.getConnectedDevice().getConnector();
		// Without a device item, or when the device status needs no attention, only close is
		// offered.
		if ((deviceItem == null) || !deviceItem.isAttentionState()) {
			setOptions(new String []{closeLabel}, closeLabel);
			return;
		}
		// Active states offer both options with restart preselected; the rest offer restart alone.
		if (deviceItem.isActiveState()) {
			setOptions(new String []{restartLabel, closeLabel}, restartLabel);
			return;
		}
		setOptions(new String []{restartLabel}, restartLabel);
	}

	public ConnectorElement getConnector() {
		return connector;
	}

	public ServiceExecution.ServiceState getState() {
		return state;
	}

	static ChoiceType resultOf(ServiceExecution.ServiceState serviceState) {
		switch (serviceState) {
		case COMPLETED_SUCCESSFULLY:
			return ChoiceType.COMPLETED_SUCCESSFULLY;

		case FAILED:
			return ChoiceType.FAILED;

		case USER_ABORTED:
			return ChoiceType.USER_ABORTED;

		// Every state other than the three listed maps to ALERT.
		default:
			return ChoiceType.ALERT;
		}
	}

	@Override
	public void setSelectedIndex(Integer index) {
		super.setSelectedIndex(index);
		// With no device item, the connector is detached and listeners notified whatever option
		// was chosen.
		if (deviceItem == null) {
			connector.setConnectedDevice(null);
			ModelHandler.getInstance().getUpdateHandler().notifyUpdated(connector);
		} else {
			if (closeLabel.equals(getSelectedOption())) {
				deviceItem.disconnect();
			} else if (restartLabel.equals(getSelectedOption())) {
				deviceItem.terminate();
			}
		}
	}
}
