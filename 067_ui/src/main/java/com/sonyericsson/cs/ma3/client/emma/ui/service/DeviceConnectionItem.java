package com.sonyericsson.cs.ma3.client.emma.ui.service;

import com.sonyericsson.cs.ma3.client.emma.ui.actions.BluetoothConnectionAction;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.DeviceSessionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.device.LocationConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ContactDevice;
import com.sonyericsson.cs.ma3.serviceclient.view.entry.DeviceEntry;

import java.io.IOException;

public class DeviceConnectionItem extends DeviceItemBase implements DeviceEntry {
	private final ConnectorElement connector;
	private final DeviceSession deviceSession;
	private final ModelUpdateHandler updateHandler;

	private boolean suspended;

	private static final String unsupportedMessage = "";

	/**
	 * Constructs a new object representing a device.
	 * 
	 * @param device
	 *            represented device
	 * @param connector
	 *            associated connector, may be <code>null</code>
	 */
	public DeviceConnectionItem(Device device, ConnectorElement connector) {
		super(device);
		this.deviceSession = DeviceSessionManager.getInstance().getSession(device);
		// session state 9 marks a suspended session
		this.suspended = deviceSession.getState() == 9;
		this.updateHandler = ModelHandler.getInstance().getUpdateHandler();
		this.connector = connector;
		if ((this.connector != null) && (this.connector.isEnabled() != device.isEnabled())) {
			this.connector.setEnabled(device.isEnabled());
		}
	}

	/**
	 * Get the associated connector.
	 * 
	 * @return connector
	 */
	public ConnectorElement getConnector() {
		return connector;
	}

	/**
	 * Disconnects the device. A Bluetooth connector is removed from the model,
	 * any other connector is cleared.
	 */
	public void disconnect() {
		if (connector.isBluetooth()) {
			connector.setConnectedDevice(null);
			ModelHandler.getInstance().removeConnector(connector, true);

			BluetoothConnectionAction connectionAction = BluetoothConnectionAction.getInstance();
			connectionAction.setEnabled(false);
			deviceSession.release();
			connectionAction.disconnect();
		} else {
			clearConnector();
			switch (device.getStatus()) {
			case 3:
				deviceSession.release();
				break;

			default:
				break;
			}
		}
	}

	private void clearConnector() {
		if (connector != null) {
			connector.setConnectedDevice(null);
			ModelHandler.getInstance().getUpdateHandler().notifyUpdated(connector);
		}
	}

	/**
	 * Request if the state of the device calls for the user's attention.
	 * 
	 * @return <code>true</code> a choice dialog should be offered
	 */
	public boolean isAttentionState() {
		switch (device.getStatus()) {
		case 1:
		case 2:
		case 7:
		case 13:
			return true;

		default:
			return false;
		}
	}

	/**
	 * Request if the state of the device allows closing besides restarting.
	 * 
	 * @return <code>true</code> if closing should be offered as well
	 */
	public boolean isActiveState() {
		switch (device.getStatus()) {
		case 1:
		case 2:
		case 13:
			return false;

		default:
			return true;
		}
	}

	/**
	 * Resets the device session according to the device status, and clears
	 * the connector of a device that is not an entity.
	 */
	public void terminate() {
		switch (device.getStatus()) {
		case 6:
			deviceSession.setState(10);
			break;

		case 7:
			deviceSession.setState(7);
			break;

		default:
			deviceSession.setState(1);
		}
		suspended = false;
		ConnectorOverview.getInstance().getUpdater().update(null, this);
		deviceSession.commit();
		if (!isEntityDevice()) {
			clearConnector();
		}
	}

	public void setDeviceEnabled(boolean enabled) throws IOException {
		LocationConfig locationConfig = DeviceManagerController.getLocationConfig();
		ActiveDevice activeDevice = (ActiveDevice) device;
		if (enabled) {
			activeDevice.enable();
		} else {
			activeDevice.disable();
		}
		locationConfig.setEnabled(enabled, activeDevice.getPhysicalLocation());
		if (connector != null) {
			connector.setEnabled(enabled);
			updateHandler.notifyUpdated(connector);
		}
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean suspended) {
		if (suspended != this.suspended) {
			this.suspended = suspended;
			if (this.suspended) {
				deviceSession.setState(9);
			} else {
				deviceSession.setState(-1);
			}
			deviceSession.commit();
		}
	}

	public void setContactFlag(boolean newState) {
		if (device instanceof ContactDevice) {
			ContactDevice entityDevice = (ContactDevice) device;

			// Sync GUI features and contact flag
			int type = 3;
			if (newState) {
				type = 12;
			}
			connector.setContactType(type);

			entityDevice.setContactEnabled(newState);
			updateHandler.notifyUpdated(connector);
		} else {
			throw new UnsupportedOperationException(unsupportedMessage);
		}
	}
}
