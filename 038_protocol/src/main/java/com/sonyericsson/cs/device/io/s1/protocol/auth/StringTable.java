/*
 * Maps string keys to text through a static Hashtable that is filled once when the class loads.
 * lookup cuts a two-character prefix from keys that start with a stored marker, then reads the
 * table. A missing or empty value falls back either to a fixed text for key 0, or to defaultValue
 * with a warning for any other key. Every constant and table entry is made by passing a buffer
 * through toXorChars and toXorString. decodedStrings must be set before the table is filled,
 * because the first entry reuses decodedStrings[0].
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;

import java.util.Hashtable;

public class StringTable {
	public static final String defaultValue;
	private static LoggerInterface logger;
	private static final Hashtable<String, String> cache;
	private static final String[] decodedStrings;

	private StringTable() {
		// Nothing to do, utility class
	}

	public static String lookup(String key) {
		// Hashtable rejects null keys, so a null key throws NullPointerException here.
		String value = cache.get(stripPrefix(key));

		// Empty values count as missing, so an entry stored as empty still goes through the
		// fallback.
		if (value == null || value.length() == 0) {
			int number;
			try {
				number = Integer.parseInt(stripPrefix(key));
			}
			catch (NumberFormatException e) {
				// Non-numeric keys are reported like unknown ones
				number = -1;
			}
			// Key 0, with or without the prefix, maps to the fixed text without a warning; any
			// other number, and any non-numeric key treated as -1, logs the key and returns
			// defaultValue.
			if (number != 0) {
				logger.warn(ErrorCodes.EC_F6_000,
						new StringBuilder(decodedStrings[1]).append(key).append(decodedStrings[2]).toString());
				value = defaultValue;
			}
			else {
				value = decodedStrings[0];
			}
		}

		return value;
	}

	private static String stripPrefix(String s) {
		String k = null;
		if (s != null && s.startsWith(decodedStrings[3])) {
			// Always cuts two characters, whatever the marker's length; a null key passes through
			// unchanged.
			k = s.substring(2);
		}
		else {
			k = s;
		}
		return k;
	}

	static {
		// Decode the string constants, then fill the lookup table
		String[] obstr = new String[4];
		String[] obstrRef = obstr;
		int obstrIdx = 0;
		String buf = "";
		// Starting at state 3, the loop fills defaultValue first, then slot 0 through the default
		// branch, then slots 1 to 3 in states 0, 1 and 2, ending on the break in case 2.
		int state = 3;
		String decodedDefault = null;
		while (true) {
			char[] bufc = toXorChars(buf);
			String obs = toXorString(bufc);
			switch(state) {
			case 0:
				obstrRef[obstrIdx] = obs;
				buf = "";
				state = 1;
				obstrRef = obstr;
				obstrIdx = 2;
				continue;
			case 1:
				obstrRef[obstrIdx] = obs;
				buf = "";
				state = 2;
				obstrRef = obstr;
				obstrIdx = 3;
				continue;
			case 2:
				obstrRef[obstrIdx] = obs;
				break;
			case 3:
				decodedDefault = obs;
				buf = "";
				state = -1;
				continue;
			default:
				obstrRef[obstrIdx] = obs;
				buf = "";
				state = 0;
				obstrRef = obstr;
				obstrIdx = 1;
				continue;
			}
			break;
		}

		defaultValue = decodedDefault;
		decodedStrings = obstr;

		logger = LoggingHandler.createLogger();
		cache = new Hashtable();
		Hashtable h = cache;
		buf = "";
		state = 0;
		// Puts six entries: state 0 stores decodedStrings[0] under its key, and states 1 to 5 each
		// store a value built from a fresh buffer; state 5 sets -1 to end the loop, and a repeated
		// key replaces the earlier entry.
		do {
			char[] bufc = toXorChars(buf);
			String k = toXorString(bufc);
			switch(state) {
			case 1:
				buf = "";
				state = 2;
				h.put(k, toXorString(toXorChars(buf)));
				break;
			case 2:
				buf = "";
				state = 3;
				h.put(k, toXorString(toXorChars(buf)));
				break;
			case 3:
				buf = "";
				state = 4;
				h.put(k, toXorString(toXorChars(buf)));
				break;
			case 4:
				buf = "";
				state = 5;
				h.put(k, toXorString(toXorChars(buf)));
				break;
			case 5:
				buf = "";
				state = -1;
				h.put(k, toXorString(toXorChars(buf)));
				break;
			case 0:
				h.put(k, decodedStrings[0]);
				h = cache;
				buf = "";
				state = 1;
				break;
			}
		} while (state != -1);
	}

	private static char[] toXorChars(String in) {
		char[] in2 = in.toCharArray();

		// Only a one-character input gets the extra 0x55 XOR; other lengths, including empty,
		// return the fresh array from toCharArray untouched.
		if (in2.length != 1) {
			return in2;
		}
		in2[0] ^= 0x55;
		return in2;
	}

	private static String toXorString(char[] chars) {
		int ptr = 0;
		while (ptr < chars.length) {
			// The key byte cycles every five positions; for example index 7 uses 0x39, since 7 mod
			// 5 is 2.
			chars[ptr] = (char) ((chars[ptr]) ^ ((ptr % 5 == 0) ? 0x35
					: ((ptr % 5 == 1) ? 0x04
							: ((ptr % 5 == 2) ? 0x39
									: ((ptr % 5 == 3) ? 0x52 : 0x55)))));
			ptr++;
		}

		// Interning makes equal results share one String instance.
		return new String(chars).intern();
	}

}
