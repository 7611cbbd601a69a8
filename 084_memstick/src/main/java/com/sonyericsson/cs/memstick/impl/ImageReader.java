package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * Reads the boot sector of a memory stick image's volume (the FAT boot parameter block that
 * MemstickReader hands in) as the reader and MemStickWriter use it: the volume's sector count
 * (its address, which the writer may lower to fit the disk), the sector length, the sectors
 * per cluster and the cluster count.
 */
public abstract class ImageReader {

	/**
	 * Flag read by MemstickReader; never set.
	 */
	public static int controlFlag;

	private final byte[] bootSector;
	private long address;

	/**
	 * Constructs an ImageReader.
	 * @param bootSector The volume's boot sector
	 */
	protected ImageReader(byte[] bootSector) {
		this.bootSector = bootSector;
		long sectors = readField(bootSector, 19, 2);
		this.address = sectors != 0 ? sectors : readField(bootSector, 32, 4);
	}

	/**
	 * Returns the size of one file allocation table.
	 * @return the table's size in sectors
	 */
	protected abstract long getTableSize();

	/**
	 * Reads a little-endian field of the boot sector.
	 * @param index The field's offset
	 * @param size The field's size in bytes
	 * @return the field's value
	 */
	protected long readField(int index, int size) {
		return readField(bootSector, index, size);
	}

	private static long readField(byte[] data, int index, int size) {
		return ByteUtils.bytesToLong(ByteUtils.getSubByteArray(data, index, size), true);
	}

	/**
	 * Returns the volume's size.
	 * @return the sector count times the sector length, in bytes
	 */
	public long getCapacity() {
		return address * getLength();
	}

	/**
	 * Returns the number of clusters in the volume's data area.
	 * @return the cluster count
	 */
	public int getBlockCount() {
		long sectorLength = getLength();
		long rootSectors = (readField(17, 2) * 32 + sectorLength - 1) / sectorLength;
		long dataSectors = address - readField(14, 2) - readField(16, 1) * getTableSize() - rootSectors;
		return (int) (dataSectors / getSlot());
	}

	/**
	 * Returns the number of sectors in one cluster.
	 * @return the sectors per cluster
	 */
	public int getSlot() {
		return (int) readField(13, 1);
	}

	/**
	 * Returns the volume's sector count.
	 * @return the sector count
	 */
	public long getAddress() {
		return address;
	}

	/**
	 * Returns the length of one sector.
	 * @return the sector length in bytes
	 */
	public long getLength() {
		return readField(11, 2);
	}

	/**
	 * Sets the volume's sector count.
	 * @param address The sector count
	 */
	public void setAddress(long address) {
		this.address = address;
	}

	/**
	 * Writes a sector count into the boot sector at the start of a buffer: into the 16-bit
	 * field where the volume uses it and the count fits, else into the 32-bit field.
	 * @param buffer The buffer starting with the boot sector
	 * @param address The sector count
	 */
	public static void patchStartAddress(byte[] buffer, long address) {
		if (readField(buffer, 19, 2) != 0 && address <= 0xFFFF) {
			System.arraycopy(ByteUtils.longToBytes(address, 2, true), 0, buffer, 19, 2);
		} else {
			System.arraycopy(new byte[2], 0, buffer, 19, 2);
			System.arraycopy(ByteUtils.longToBytes(address, 4, true), 0, buffer, 32, 4);
		}
	}
}
