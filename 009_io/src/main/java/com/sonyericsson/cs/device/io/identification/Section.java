/*
 * Holds a named group of memory ranges from one map section. Ranges are appended in file order,
 * sorted by address when read back, and can be turned into Segment objects sharing one page size.
 */
package com.sonyericsson.cs.device.io.identification;

import java.util.Arrays;

public class Section {

	private MemoryRange[] ranges = new MemoryRange[0];
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sorts the stored array in place by start address and returns that same array, so the caller
	 * shares the internal storage.
	 */
	public MemoryRange[] getRanges() {
		Arrays.sort(ranges);
		return ranges;
	}

	/**
	 * Creates one Segment per range, in ascending address order, each given the same page size.
	 */
	public Segment[] buildEntries(int pageSize)
			throws IdentificationException {
		final MemoryRange[] mr = getRanges();
		Segment[] entries = new Segment[mr.length];
		for (int j = 0; j < mr.length; j++) {
			entries[j] = new Segment(mr[j].getAddress(), mr[j].getSize());
			entries[j].setPageSize(pageSize);
		}
		return entries;
	}

	public void setRanges(MemoryRange[] ranges) {
		this.ranges = ranges;
	}

	public void addRanges(MemoryRange[] ranges) {
		// Builds a new array with the existing ranges first and the given ones after; the argument
		// must not be null.
		MemoryRange[] tmp = new MemoryRange[this.ranges.length
				+ ranges.length];
		System.arraycopy(this.ranges, 0, tmp, 0, this.ranges.length);
		System.arraycopy(ranges, 0, tmp, this.ranges.length,
				ranges.length);
		this.ranges = tmp;
	}

	@Override
	public String toString() {
		String text = HEADER;
		for (int i = 0; i < ranges.length; i++) {
			// Addresses are printed in hex and sizes in whole kilobytes by integer division, so
			// 1536 bytes shows as 1. Ranges appear in stored order, which is sorted only after
			// getRanges has run.
			text = text + RANGE_PREFIX + Long.toHexString(ranges[i].getAddress())
					+ SIZE_SEPARATOR + ranges[i].getSize() / 1024L + SIZE_SUFFIX;
			// A newline follows indices 4, 8, 12 and so on, so the first line holds five ranges
			// and each later line four.
			if ((i != 0) && (i % 4 == 0)) {
				text = text + "\n";
			}
		}
		return text;
	}

	private static final String RANGE_PREFIX;
	private static final String SIZE_SUFFIX;
	private static final String SIZE_SEPARATOR;
	private static final String HEADER;

	static {
		RANGE_PREFIX = decode("");
		SIZE_SUFFIX = decode("");
		SIZE_SEPARATOR = decode("");
		HEADER = decode("");
	}

	// Reverses the XOR encoding of the embedded strings.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int key;
			switch (j % 5) {
				case 0:
					key = 22;
					break;
				case 1:
					key = 42;
					break;
				case 2:
					key = 124;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 7;
			}
			chars[j] = ((char) (chars[j] ^ key));
		}
		return new String(chars).intern();
	}
}
