package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.memstick.api.NativeLayer;

import java.io.IOException;

/**
 * Adapts the native layer's sector calls to what a WriteSession uses: byte offsets, and the
 * disk's capacity as its first sector gives it.
 */
public class NativeLayerAdapter {

	/**
	 * The disk's sector length, the unit of the native layer's sector offsets.
	 */
	public static final int SECTOR_SIZE = 512;

	private final NativeLayer nativeLayer;

	/**
	 * Constructs a NativeLayerAdapter.
	 * @param nativeLayer The native layer
	 */
	public NativeLayerAdapter(NativeLayer nativeLayer) {
		this.nativeLayer = nativeLayer;
	}

	/**
	 * Opens a device.
	 * @param device The device
	 * @throws IOException if the device can't be opened
	 */
	public void open(String device) throws IOException {
		nativeLayer.open(device);
	}

	/**
	 * Writes data to a device.
	 * @param device The device
	 * @param data The data, a whole number of sectors
	 * @param offset The byte offset on the device
	 * @return true if the device took the data
	 */
	public boolean write(String device, byte[] data, long offset) {
		return nativeLayer.sendData(device, data, offset / SECTOR_SIZE);
	}

	/**
	 * Closes a device.
	 * @param device The device
	 * @return true if it was closed
	 */
	public boolean close(String device) {
		return nativeLayer.close(device);
	}

	/**
	 * Reads the capacity of a device from its first sector: the volume a boot sector
	 * describes, or the end of the first partition a partition table names; 0 if neither.
	 * @param device The device
	 * @return the capacity in bytes
	 * @throws IOException if the device can't be read
	 */
	public long getCapacity(String device) throws IOException {
		byte[] sector;
		nativeLayer.open(device);
		try {
			sector = nativeLayer.readBuffer(device, 0, SECTOR_SIZE);
		} finally {
			nativeLayer.close(device);
		}
		if (sector == null || sector.length < SECTOR_SIZE) {
			return 0;
		}
		int first = ByteUtils.signedByteToUnsignedByte(sector[0]);
		if (first == 233 || (first == 235 && ByteUtils.signedByteToUnsignedByte(sector[2]) == 144)) {
			return new RawImageReader(sector).getCapacity();
		}
		if (ByteUtils.signedByteToUnsignedByte(sector[0x1fe]) == 0x55
				&& ByteUtils.signedByteToUnsignedByte(sector[0x1ff]) == 0xaa) {
			long start = ByteUtils.bytesToLong(ByteUtils.getSubByteArray(sector, 0x1c6, 4), true);
			long count = ByteUtils.bytesToLong(ByteUtils.getSubByteArray(sector, 0x1ca, 4), true);
			return (start + count) * SECTOR_SIZE;
		}
		return 0;
	}
}
