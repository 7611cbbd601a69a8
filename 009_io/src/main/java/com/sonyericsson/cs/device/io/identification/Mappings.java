/*
 * Keeps Mapping pairs in insertion order and finds one by its entry's version numbers.
 */
package com.sonyericsson.cs.device.io.identification;

import java.util.Vector;

public class Mappings {

	/**
	 * Holds the entries to be mapped.
	 */
	private Vector<Mapping> entries;

	public Mappings() {
		this.entries = new Vector<Mapping>();
	}

	public void addEntry(final Mapping entry) {
		entries.add(entry);
	}

	public int count() {
		return entries.size();
	}

	/**
	 * Linear search that returns the first mapping, in insertion order, whose DeviceInfo has major
	 * version rm and minor version rn. Returns null when none matches.
	 */
	public Mapping findEntry(final int rm, final int rn) {
		for (int i = 0; i < entries.size(); i++) {
			final Object o = entries.get(i);
			if (o instanceof Mapping) {
				final Mapping mapping = (Mapping) o;
				if ((mapping.getInfo().getVersionMajor() == rm)
						&& (mapping.getInfo().getVersionMinor() == rn)) {
					return mapping;
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		String text = "";
		for (int i = 0; i < entries.size(); i++) {
			final Mapping me = (Mapping) entries.get(i);
			// Each mapping is preceded by ENTRY_PREFIX. An empty list gives an empty string.
			text = text + ENTRY_PREFIX + me.toString();
		}
		return text;
	}

	private static final String ENTRY_PREFIX;

	static {
		ENTRY_PREFIX = decode("");
	}

	// Reverses the XOR encoding of the embedded strings.
	private static String decode(String s) {
		// Uses the same index-modulo-5 XOR scheme as the other classes here, with its own five
		// keys.
		char[] chars = s.toCharArray();
		for (int j = 0; j < chars.length; j++) {
			int key;
			switch (j % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 52;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 6;
					break;
				default:
					key = 83;
			}
			chars[j] = ((char) (chars[j] ^ key));
		}
		return new String(chars).intern();
	}
}
