package com.sonyericsson.cs.memstick.impl;

import java.io.IOException;

/**
 * One write of an image to a removable disk through the native layer: the disk's capacity,
 * read when the session is made, and the bytes the disk took.
 */
public class WriteSession {

	private final String device;
	private final NativeLayerAdapter nativeLayer;
	private final long capacity;
	private long writtenLength = 0;

	/**
	 * Constructs a WriteSession.
	 * @param device The device name of the disk
	 * @param nativeLayer The native layer
	 * @throws IOException if the disk can't be read
	 */
	public WriteSession(String device, NativeLayerAdapter nativeLayer) throws IOException {
		this.device = device;
		this.nativeLayer = nativeLayer;
		this.capacity = nativeLayer.getCapacity(device);
	}

	/**
	 * Returns the disk's capacity.
	 * @return the capacity in bytes
	 */
	public long getCapacity() {
		return capacity;
	}

	/**
	 * Returns the disk's size in sectors.
	 * @return the sector count
	 */
	public long getRequiredSize() {
		return capacity / NativeLayerAdapter.SECTOR_SIZE;
	}

	/**
	 * Opens the disk for writing.
	 * @throws IOException if it can't be opened
	 */
	public void open() throws IOException {
		nativeLayer.open(device);
	}

	/**
	 * Writes data to the disk.
	 * @param data The data, a whole number of sectors
	 * @param offset The byte offset on the disk
	 * @return true if the disk took the data
	 */
	public boolean write(byte[] data, long offset) {
		boolean written = nativeLayer.write(device, data, offset);
		if (written) {
			writtenLength += data.length;
		}
		return written;
	}

	/**
	 * Closes the disk.
	 */
	public void close() {
		nativeLayer.close(device);
	}

	/**
	 * Returns the number of bytes the disk took.
	 * @return the written length
	 */
	public long getWrittenLength() {
		return writtenLength;
	}
}
