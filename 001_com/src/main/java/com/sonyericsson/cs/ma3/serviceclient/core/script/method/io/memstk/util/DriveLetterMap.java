package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.memstk.util;

import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;

import java.util.HashMap;

/**
 * This class keeps track of which drive letter belongs to which phone
 */
public class DriveLetterMap {

	public static boolean enabled;
	
	/**
	 * Map used to store drive letter for a given device
	 */
	private static HashMap driveLetters;
	
	static {
		driveLetters = new HashMap();
	}
	
	/**
	 * Synchronized method to put drive letter to map
	 * @param abstractDevice
	 * @param driveLetter
	 */
	public static synchronized void putDriveLetter(AbstractDevice abstractDevice, char driveLetter) {
		driveLetters.put(abstractDevice, new Character(driveLetter));
	}
	
	/**
	 * Synchronized method to get drive letter for given device
	 * @param abstractDevice
	 * @return the drive letter stored for the device
	 */
	public static synchronized char getDriveLetter(AbstractDevice abstractDevice) {
		return ((Character)driveLetters.get(abstractDevice)).charValue();
	}
}
