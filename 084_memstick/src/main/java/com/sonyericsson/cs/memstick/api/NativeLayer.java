package com.sonyericsson.cs.memstick.api;

import com.sonyericsson.cs.generic.annotation.DoNotObfuscate;

import java.io.IOException;

/**
 * Interface to be implemented by classes loading the native
 * layer
 */
@DoNotObfuscate
public interface NativeLayer {
	/*
	 * Opens a device with the specified path, doing whatever action is appropriate for raw
	 * device.
	 */
	void open(String device) throws IOException;

	/*
	 * Read the buffer.
	 */
	byte[] readBuffer(String device, int offset, int length) throws IOException;

	/*
	 * Sends data to the sector.
	 */
	boolean sendData(String device, byte[] data, long sectorOffset);

	/*
	 * Closes the device with the specified path.
	 */
	boolean close(String device);

	/*
	 * Returns a list of inserted removable disks
	 */
	String[] getInsertedRemovebleDiskList();

}
