package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

import com.sonyericsson.cs.ma3.common.communication.constants.ClientServerConstants;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.IdentifierRequest;

/**
 * Request class and exception for signalling the detection of a serial number.
 */
public class ServiceCardSerial extends IdentifierRequest {
	private static final long serialVersionUID = 1L;

	public ServiceCardSerial(final String serialNumber) {
		super(new DataIdentifier(ClientServerConstants.ID_CATEGORY_SERVICE_CARD_SERIAL_NUMBER,
				serialNumber.trim()));
	}

	/**
	 * @return the serial number
	 */
	public String getSerialNumber() {
		return identifier.aIdentifierValue;
	}
}
