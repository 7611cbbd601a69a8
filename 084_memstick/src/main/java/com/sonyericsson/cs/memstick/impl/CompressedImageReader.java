package com.sonyericsson.cs.memstick.impl;

/**
 * ImageReader of a volume whose boot sector leaves the 16-bit table size at zero and gives it
 * in the 32-bit field after the common parameters (what MemstickReader.detectFormat tells by
 * a zero word at offset 22).
 */
public class CompressedImageReader extends ImageReader {

	/**
	 * Constructs a CompressedImageReader.
	 * @param bootSector The volume's boot sector
	 */
	public CompressedImageReader(byte[] bootSector) {
		super(bootSector);
	}

	@Override
	protected long getTableSize() {
		return readField(36, 4);
	}
}
