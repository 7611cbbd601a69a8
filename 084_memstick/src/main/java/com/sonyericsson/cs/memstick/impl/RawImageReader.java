package com.sonyericsson.cs.memstick.impl;

/**
 * ImageReader of a volume whose boot sector gives the table size in its 16-bit field
 * (what MemstickReader.detectFormat tells by a non-zero word at offset 22).
 */
public class RawImageReader extends ImageReader {

	/**
	 * Constructs a RawImageReader.
	 * @param bootSector The volume's boot sector
	 */
	public RawImageReader(byte[] bootSector) {
		super(bootSector);
	}

	@Override
	protected long getTableSize() {
		return readField(22, 2);
	}
}
