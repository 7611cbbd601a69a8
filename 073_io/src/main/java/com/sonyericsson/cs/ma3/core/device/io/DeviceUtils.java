package com.sonyericsson.cs.ma3.core.device.io;

import com.sonyericsson.cs.ma3.core.device.io.jni.DssNativeAPI;
import com.sonyericsson.cs.ma3.core.device.io.jni.MISNativeAPI;

import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Utility class for device specific things.
 */
public class DeviceUtils {

	private static final String comPortPrefix = decode("");

	/**
	 * Reverses the character masking applied to the string constants.
	 * @param masked masked text
	 * @return unmasked, interned text
	 */
	private static String decode(final String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 76;
				break;
			case 1:
				mask = 119;
				break;
			case 2:
				mask = 125;
				break;
			case 3:
				mask = 30;
				break;
			default:
				mask = 9;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Counts the device instance ids reported by the native API.
	 * @return Number of device instance ids found
	 */
	public static int countDevices() {
		MISNativeAPI mis = new MISNativeAPI(CommunicationChannel.getDLLPath());
		String[] deviceInstances = mis.getAllDeviceInstanceIds();
		return deviceInstances.length;
	}

	/**
	 * Get number of available DSS COM ports.
	 * @return Number of available DSS COM ports
	 */
	public static int countComPorts() {
		DssNativeAPI dssApi = new DssNativeAPI();
		dssApi.init(CommunicationChannel.getDLLPath(), null);
		String allPorts = dssApi.SemcUsbgetAllDSSComPorts();
		Vector<String> ports = new Vector<String>();
		if (allPorts != null && allPorts.length() > 0) {
			StringTokenizer tokens = new StringTokenizer(allPorts, ";");
			while (tokens.hasMoreTokens()) {
				ports.add(tokens.nextToken());
			}
		}
		int availablePorts = 0;
		int portNumber;
		for (int i = 0; i < ports.size(); i++) {
			String portName = ports.get(i);
			portName = portName.substring(comPortPrefix.length(), portName.length());
			portNumber = Integer.parseInt(portName);
			try {
				int openResult = dssApi.SemcUsbopenWithRetResult(portNumber);
				if (openResult == 0) {
					dssApi.SemcUsbclose(portNumber);
				}
				// result 2 means the port is not available
				if (openResult != 2) {
					availablePorts++;
				}
			} catch (IOException ioe) {
			}
		}
		return availablePorts;
	}

	/**
	 * Sets every LED state to 0 on all devices found; stops at the first device that cannot be opened.
	 */
	public static void turnOffLeds() {
		MISNativeAPI mis = new MISNativeAPI(CommunicationChannel.getDLLPath());
		String[] deviceInstances = mis.getAllDeviceInstanceIds();

		for(int j=0; j< deviceInstances.length; j++){
			try {
				int handle = mis.openByDeviceInstanceId(deviceInstances[j]);
				if(handle == -1){
					return;
				}
				mis.setLEDState(3, 0, handle);
				mis.setLEDState(2, 0, handle);
				mis.setLEDState(1, 0, handle);
				mis.setLEDState(0, 0, handle);
				mis.setLEDState(5, 0, handle);
				mis.setLEDState(4, 0, handle);
				mis.setLEDState(7, 0, handle);
				mis.setLEDState(6, 0, handle);
				mis.close(handle);
			} catch (Exception e) {
			}
		}
	}
}
