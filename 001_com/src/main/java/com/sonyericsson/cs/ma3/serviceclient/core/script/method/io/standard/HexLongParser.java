/*
 * Turns a key string into a Long by taking characters 2 to 5, and 6 to 9 when present, and parsing
 * each part with Integer.decode after a prefix built once in the static block. The second part is
 * joined by shifting the first part left four bits per character of the second part.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

public class HexLongParser {
	private static final String decodePrefix;
	static {
		// Builds decodePrefix in a single pass that XORs each character with keys 99, 91, 123, 51
		// and 126 by position; the default case ends the loop after that pass.
		String temp = "";
		String crypt = temp;
		int count = -1;
		boolean bool = true;
		int mark = 0;
		char[] chars;
		char[] decrypt = null;
		int offset = 0;
		char c = 0;
		int keynum = 0;
		int key = 0;
		start: do {
			mark = count;
			count++;
			chars = crypt.toCharArray();
			offset = 0;
			decrypt = chars;
			keynum = offset;
			bool = keynum < decrypt.length;
			while (bool) {
				c = decrypt[keynum];
				final int remainder = offset % 5;
				switch (remainder) {
				    case 0:
				        key = 99;
				        break;
				    case 1:
				        key = 91;
				        break;
				    case 2:
				        key = 123;
				        break;
				    case 3:
				        key = 51;
				        break;
				    default:
				        key = 126;
				        break;
				}
				decrypt[keynum] = (char) (c ^ key);
				offset++;
				keynum = offset;
				bool = keynum < decrypt.length;
			}
			crypt = new String(decrypt);
			crypt = crypt.intern();
			switch (mark) {
			    default:
			        decodePrefix = crypt;
			        break start;
			}
		} while (true);
	}

	// characters 2-5 and, if present, 6-9 are decoded and joined, four bits per character
	public static Long parseHexLong(String key) {
		Long value = 0L;
		// The key must have at least two characters or substring throws; a key of length 8 gives
		// characters 2 to 5 here and characters 6 to 7 below.
		String id = key.substring(2, Math.min(6, key.length()));
		String evenIdx = "";
		long tmp = 0L;
		if (key.length() > 6) {
			evenIdx = key.substring(6, Math.min(10, key.length()));
		}
		// Integer.decode throws NumberFormatException on characters it cannot parse; the int
		// result is widened to long.
		tmp = Integer.decode(new StringBuilder().append(decodePrefix).append(id).toString()).intValue();
		value = tmp;
		if (evenIdx.length() > 0) {
			tmp = Integer.decode(new StringBuilder().append(decodePrefix).append(evenIdx).toString()).intValue();
			// Example: parts parsing to 0x1234 and 0x56 shift the first by 8 bits to 0x123400, and
			// adding the second gives 0x123456.
			value <<= evenIdx.length() * 4;
			value += tmp;
		}
		return new Long(value);
	}
}
