/*
 * A checked exception, with or without a message, that frame building and checking throw.
 */
package com.sonyericsson.cs.device.io.frame;

public class DeviceException extends Exception {
	private static final long serialVersionUID = 1L;

	public DeviceException() {

	}

	public DeviceException(String arg0) {

		super(arg0);
	}

}
