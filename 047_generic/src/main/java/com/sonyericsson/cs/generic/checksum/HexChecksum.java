package com.sonyericsson.cs.generic.checksum;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class HexChecksum {

	private static final String[] messages = decodeMessages();

	/**
	 * Private constructor to avoid class instantiation
	 */
	private HexChecksum() {
	}

	private static String[] decodeMessages() {
		return new String[] { decode(""), decode(""), decode("") };
	}

	/**
	 * Decodes a message string stored in XOR-obfuscated form.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 101;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 79;
				break;
			default:
				key = 58;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns the hexadecimal check digit for a given string.
	 * @param s The string to calculate the check digit for.
	 * @return The check digit of the string s.
	 * @exception UnsupportedEncodingException if the string contains
	 * an unsupported character.
	 */
	public static String hexCheckDigit(String s) throws UnsupportedEncodingException {
		// Variables
		int sum = 0;
		int digit = 0;

		// Parameter check
		if ((s == null) || (s.trim().length() == 0)) {
			throw new IllegalArgumentException(messages[0]);
		}

		// Variables;
		String validChars = messages[2];
		String sTrimmed = s.trim().toUpperCase(Locale.ENGLISH);

		// Loop all characters and sum them up
		for (int i = 0; i < sTrimmed.length(); i++) {
			char c = sTrimmed.charAt(sTrimmed.length() - i - 1);
			if (validChars.indexOf(c) == -1) {
				throw new UnsupportedEncodingException("" + c + messages[1]);
			}

			digit = Integer.parseInt(Character.toString(c), 16);
			if (i % 2 == 0) {
				digit = 2 * digit - (digit / 8) * 15;
			}
			sum += digit;
		}

		// Calculate the check digit in base 16
		int cd = (16 - (sum % 16)) % 16;

		return Integer.toHexString(cd).toUpperCase(Locale.ENGLISH);
	}
}
