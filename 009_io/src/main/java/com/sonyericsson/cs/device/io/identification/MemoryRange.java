/*
 * Represents one memory area as a start address plus a size in bytes. Ordering, equality and
 * hashing use only the address, so two ranges with the same start compare equal even when their
 * sizes differ.
 */
package com.sonyericsson.cs.device.io.identification;

/**
 * This class represents a memory area.
 */
public class MemoryRange implements Comparable<MemoryRange> {

	public static int count = 0;

	private long address = 0;
	private long size = 0;

	/**
	 * Constructor.
	 */
	public MemoryRange(final long address, final long size) {
		this.address = address;
		this.size = size;
	}

	public long getAddress() {
		return address;
	}

	public void setAddress(final long address) {
		this.address = address;
	}

	public long getSize() {
		return size;
	}

	public void setSize(final long size) {
		this.size = size;
	}

	/**
	 * A range covers address through address + size - 1. When the other range starts at or after
	 * this one, they overlap if it starts no later than this range's last byte. For example,
	 * 0x1000 with size 0x100 covers 0x1000 to 0x10FF, so a start of 0x10FF overlaps and 0x1100
	 * does not.
	 */
	public boolean overlaps(final MemoryRange range) {
		// Normal case
		if (range.address >= address) {
			if (range.address <= address + size - 1) {
				return true;
			} else {
				return false;
			}
		} else {
			// Intersecting case
			if (range.address + range.size - 1 <= address + size - 1) {
				if (range.address + range.size - 1 >= address) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}
	}

	@Override
	public int compareTo(final MemoryRange o2) {
		// Ordering by address alone keeps compareTo consistent with equals.
		if (o2.getAddress() > address) {
			return -1;
		} else if (o2.getAddress() < address) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public boolean equals(final Object obj) {
		boolean equal = false;
		if (obj instanceof MemoryRange
				&& ((MemoryRange) obj).getAddress() == address) {
			equal = true;
		}
		return equal;
	}

	@Override
	public int hashCode() {
		// Uses only the address, matching equals; the long is truncated to int.
		return (int) address;
	}

	@Override
	public String toString() {
		return ADDRESS_LABEL + Long.toHexString(address) + SIZE_LABEL
				+ Long.toHexString(size);
	}

	private static final String SIZE_LABEL, ADDRESS_LABEL;

	static {
		SIZE_LABEL = decode("");
		ADDRESS_LABEL = decode("");
	}

	// Reverses the XOR encoding of the embedded strings.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int key;
			switch (j % 5) {
				case 0:
					key = 109;
					break;
				case 1:
					key = 30;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 90;
			}
			chars[j] = ((char) (chars[j] ^ key));
		}
		return new String(chars).intern();
	}

}
