/*
 * Serial-port connection that hands its URL, port, VID/PID location and toggle straight to
 * SerialPortDevice, always passing 0 as the last argument.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.io;

import com.sonyericsson.cs.ma3.serviceclient.core.device.VidPidKey;

import java.io.IOException;

public class BufferedDeviceConnection extends SerialPortDevice {

	public BufferedDeviceConnection(String url, String port, VidPidKey location, boolean toggle) throws IOException {
		super(url, port, location, toggle, 0);
	}
}
