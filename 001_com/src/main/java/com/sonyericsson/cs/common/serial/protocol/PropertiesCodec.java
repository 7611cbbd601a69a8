/*
 * Converts Properties to and from a byte form. serialize writes each key, a delimiter and its
 * value into one string, encodes it with a fixed charset and appends one zero byte; deserialize
 * reverses this. Decoding first removes and checks that zero byte and decodes with the same
 * charset. parseLines then splits the text into lines and each line into a key and a value,
 * checked against the key and value patterns. Any shape error is logged with the caller's tags and
 * raised as MalformedException, and an unsupported charset becomes a RuntimeException.
 */
package com.sonyericsson.cs.common.serial.protocol;

import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.core.exceptions.MalformedException;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PropertiesCodec {

	/**
	 * Texts for the delimiter, the charset name and the error messages; the named constants below
	 * pick them by index.
	 */
	private static final String[] STRINGS = {
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare(""))
	};

	private static final Pattern keyPattern = Pattern.compile(
			decode(prepare("")));

	private static final Pattern valuePattern = Pattern.compile(
			decode(prepare("")));

	/**
	 * Tried only when valuePattern rejects a value; both patterns must capture the value as group
	 * 1.
	 */
	private static final Pattern fallbackValuePattern = Pattern.compile(
			decode(prepare("")));

	private static final String encodeKeyValueDelim = STRINGS[5];

	/**
	 * Encoding and decoding use the same STRINGS entry, so both directions share one charset.
	 */
	private static final String encodeEncoding = STRINGS[2];

	private static final String decodeEncoding = STRINGS[2];

	private static final String ERROR_PREFIX = STRINGS[0];

	private static final String ERROR_FORMAT = STRINGS[1];

	private static final String ERROR_CODEC = STRINGS[4];

	private static final String ERROR_BODY = STRINGS[3];

	private static final String ERROR_LINE = STRINGS[7];

	private static final String ERROR_COUNT = STRINGS[8];

	private static final String ERROR_TYPE = STRINGS[9];

	private static Logger2 log = Log.getDefaultLogger();


	/**
	 * Runs a full serialize just to count bytes, trailing zero byte included, so it costs as much
	 * as one encoding.
	 */
	public static int encodedLength(final Properties properties) {
		return serialize(properties).length;
	}


	public static byte[] serialize(final Properties properties) {

		final StringBuffer content = new StringBuffer();

		// propertyNames also yields keys from the defaults, and its order follows the hash table,
		// not the order of insertion.
		final Enumeration properityKeys = properties.propertyNames();
		while (properityKeys.hasMoreElements()) {
			final String key = (String) properityKeys.nextElement();
			final String value = properties.getProperty(key);

			content.append(key);
			content.append(encodeKeyValueDelim);
			content.append(value);
			content.append("");

			if (properityKeys.hasMoreElements()) {
				content.append("");
			}
		}

		try {

			final String contentString = content.toString();
			final byte[] bytes = contentString.getBytes(encodeEncoding);
			final int paddingIndex = bytes.length;

			// Create byte array that can include padding byte.
			final byte[] result = new byte[paddingIndex + 1];
			System.arraycopy(bytes, 0, result, 0, bytes.length);

			// Add the extra byte for padding.
			result[paddingIndex] = 0x00;

			return result;
		} catch (final UnsupportedEncodingException failure) {
			final String localError = ERROR_CODEC;
			log.logDebug(EventCodes.PROPERTIES_ENCODING_FAILED, localError);
			throw new RuntimeException(localError);
		}
	}


	public static Properties deserialize(
			final byte[] serialized, final TagProvider tags)
			throws MalformedException {

		// Padding is checked before charset decoding, so a missing zero byte fails with its own
		// event code before any text is built.
		final byte[] bytes = removePadding(serialized, tags);

		final String stringBody;
		try {
			stringBody = new String(bytes, decodeEncoding);

			log.logDebug(ERROR_BODY + stringBody, tags);
		} catch (final UnsupportedEncodingException failure) {
			final String localError = ERROR_CODEC;
			log.logDebug(EventCodes.PROPERTIES_DECODING_FAILED, localError, tags);
			throw new RuntimeException(localError);
		}

		return parseLines(stringBody, tags);
	}


	private static byte[] removePadding(
			final byte[] input, final TagProvider tags)
			throws MalformedException {

		// The serialized form must end with a single zero padding byte.
		if (input.length >= 1 && input[input.length - 1] == 0) {
			// Exactly one trailing zero is dropped: {0x41, 0x00} yields {0x41}, and a lone {0x00}
			// yields an empty array that later parses to empty Properties.
			final byte[] result = new byte[input.length - 1];
			System.arraycopy(input, 0, result, 0, input.length - 1);

			return result;
		}

		// Reached for an empty array, or when the last byte is not zero.
		final String localError = ERROR_FORMAT;
		log.logVerbose(EventCodes.PROPERTIES_BAD_PADDING, ERROR_PREFIX + localError, tags);

		throw new MalformedException(localError);
	}


	private static Properties parseLines(
			final String stringBody, final TagProvider tags)
			throws MalformedException {

		final Properties result = new Properties();

		// Whitespace around the whole body is ignored, so a body made only of spaces gives empty
		// Properties.
		String stripped = stringBody.trim();

		if (stripped.equals("")) {
			return result;
		}

		if (stripped.endsWith("")) {
			stripped = stripped.substring(0, stripped.length() - 1);
		}

		if (stripped.trim().startsWith("")) {
			final String localError = STRINGS[6] + stringBody;
			log.logVerbose(EventCodes.PROPERTIES_BAD_START, ERROR_PREFIX + localError, tags);

			throw new MalformedException(localError);
		}

		final String[] lines = stripped.split("");

		for (int i = 0; i < lines.length; ++i) {

			final String line = lines[i];

			final String[] keyValue = line.split("");

			// Each line must split into exactly two parts, the key text and the value text; the
			// error names the zero-based line index, the line and the whole body.
			if (keyValue.length != 2) {
				final String localError = ERROR_COUNT + i + ERROR_TYPE + line + ERROR_LINE + stringBody;
				log.logVerbose(EventCodes.PROPERTIES_BAD_PAIR, ERROR_PREFIX + localError, tags);

				throw new MalformedException(localError);
			}

			final String key;
			final String value;

			final Matcher keyMatcher = keyPattern.matcher(keyValue[0]);
			// matches requires the whole key text to fit keyPattern, so group() returns that
			// entire text.
			if (keyMatcher.matches()) {
				key = keyMatcher.group();
			} else {
				final String localError = ERROR_COUNT + i + ERROR_TYPE + line + ERROR_LINE + stringBody;
				log.logVerbose(EventCodes.PROPERTIES_BAD_KEY, ERROR_PREFIX + localError, tags);

				throw new MalformedException(localError);
			}

			Matcher valueMatcher = valuePattern.matcher(keyValue[1]);
			if (valueMatcher.matches()) {
				// Only group 1 is kept, so any text the pattern matches outside that group is
				// dropped from the value.
				value = valueMatcher.group(1);
			} else {
				valueMatcher = fallbackValuePattern.matcher(keyValue[1]);
				if (valueMatcher.matches()) {
					value = valueMatcher.group(1);
				} else {
					final String localError = ERROR_COUNT + i + ERROR_TYPE + line + ERROR_LINE + stringBody;
					log.logVerbose(EventCodes.PROPERTIES_BAD_VALUE, ERROR_PREFIX + localError, tags);

					throw new MalformedException(localError);
				}
			}

			// A key repeated on a later line overwrites the earlier value.
			result.setProperty(key, value);
		}

		return result;
	}


	// First unmasking step for short string constants.
	private static char[] prepare(final String masked) {
		final char[] chars = masked.toCharArray();
		// Only one-character constants get this extra XOR with 0x17 before decode; longer ones
		// pass through unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x17;
		}
		return chars;
	}


	// Unmasks a string constant with a repeating five-value key.
	private static String decode(final char[] chars) {
		// Works in place on the array from prepare. That array is a toCharArray copy, so the
		// constant string itself is untouched, and the result is interned.
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 6;
					break;
				case 1:
					key = 84;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 86;
					break;
				default:
					key = 23;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
