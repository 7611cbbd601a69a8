/*
 * USB connector whose location is recorded with the FastPort socket type, not a USB type, at the
 * USB device's physical location. ConnectorFactory builds it through createUsbConnector.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.UsbPort;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UsbDevice;

/**
 * The USB connector.
 */
public class UsbConnector extends BaseConnector implements UsbPort {
	
	/**
	 * Public, unlike the MIS and SEMUTS constructors, so code outside the package can create it.
	 */
	public UsbConnector(UsbDevice usb) {
		super(usb, new ConnectorLocation(SocketType.FastPort, usb.getPhysicalLocation()));
	}
	
    /**
     * {@inheritDoc}
     * @see com.sonyericsson.cs.ma.fc.core.equipment.connector.Connector#getType()
     */
	@Override
	public ConnectorType getType() {
		return ConnectorType.USB;
	}
}
