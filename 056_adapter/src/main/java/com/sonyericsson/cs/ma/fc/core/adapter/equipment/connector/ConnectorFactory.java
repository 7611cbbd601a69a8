package com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectorDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.MisDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.SemutsDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.SepiDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UsbDevice;

/**
 * The ConnectorFactory creates the actual connectors.
 */
public final class ConnectorFactory {
	private ConnectorFactory() {
		// no instances
	}

	/**
	 * Creates a USB connector.
	 * 
	 * @param usb The representative USB device
	 * @return The new connector
	 */
	public static UsbConnector createUsbConnector(UsbDevice usb) {
		return new UsbConnector(usb);
	}

    /**
     * Creates a connector based on the type provided by the provided domain device.
     *
     * @param device The device to use when creating the connector
     * @return The created connector, or null for an unknown device type
     */
    public static BaseConnector createConnector(ConnectorDevice device) {
        if (device instanceof MisDevice) {
            MisDevice misDevice = (MisDevice) device;
            return new MisConnector(misDevice);
        } else if (device instanceof SepiDevice) {
            return new SepiConnector((SepiDevice) device);
        } else if (device instanceof SemutsDevice) {
            return new SemutsConnector((SemutsDevice) device);
        }
        return null;
    }
}
