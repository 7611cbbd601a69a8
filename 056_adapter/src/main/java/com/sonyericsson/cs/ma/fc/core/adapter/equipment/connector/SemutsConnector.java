/*
 * SEMUTS connector, located as a USB_Mini_B socket at the device's physical location. activate
 * casts the stored base device back to SemutsDevice and forwards the call.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector;

import com.sonyericsson.cs.ma.domain.product.SocketType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.SemutsPort;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.SemutsDevice;

/**
 * Handles the SEMUTS port.
 */
public class SemutsConnector extends BaseConnector implements SemutsPort {

    SemutsConnector(SemutsDevice snusDevice) {
        super(snusDevice, new ConnectorLocation(SocketType.USB_Mini_B, snusDevice.getPhysicalLocation()));
    }

	@Override
	public ConnectorType getType() {
		return ConnectorType.SEMUTS;
	}

    public void activate() {
        // The cast holds because the only constructor stores a SemutsDevice as the base device.
        SemutsDevice snusDevice = (SemutsDevice) getDevice();
        snusDevice.activate();
    }
}
