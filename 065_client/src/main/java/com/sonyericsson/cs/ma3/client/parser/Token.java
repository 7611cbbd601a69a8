/*
 * Turns one piece of tokenizer output into a typed Token. Text that passes the start and end check
 * has its outer characters removed and is split by splitArguments into a leading argument followed
 * by list items. The leading argument is compared with the KEYWORD_ constants to pick the type,
 * and other text becomes a TYPE_TEXT token unchanged. The patterns and message pieces that
 * splitArguments uses come from STRINGS, which unmask fills when the class loads, and firstOf and
 * tail split the argument array into its head and its rest.
 */
package com.sonyericsson.cs.ma3.client.parser;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.errors.ErrorCodes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A string token from the string.
 */
public class Token {
	/** Determines the type of token */
	public static final int TYPE_NONE = -1,
							TYPE_TEXT = 1,
							TYPE_NUMBER = 2,
							TYPE_BOOLEAN = 3,
							TYPE_NULL = 4,
							TYPE_ARRAY = 5,
							TYPE_OBJECT = 6,
							TYPE_FUNCTION = 7,
							TYPE_REGEX = 8,
							TYPE_DATE = 9;
	/** Keywords that select the token type of the same name */
	public static final String KEYWORD_NUMBER = unmask(""),
					KEYWORD_BOOLEAN = unmask(""),
					KEYWORD_NULL = unmask(""),
					KEYWORD_ARRAY = unmask(""),
					KEYWORD_OBJECT = unmask(""),
					KEYWORD_FUNCTION = unmask(""),
					KEYWORD_REGEX = unmask(""),
					KEYWORD_DATE = unmask("");
	/**
	 * Uses found in this class: index 0 is the regex that splitList splits items on, 1 the list
	 * pattern, 2 the leading-argument pattern, and 3, 4 and 5 the pieces of the two error
	 * messages.
	 */
	private static final String[] STRINGS = {
		unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("")
	};
	private static Logger LOG = LoggerFactory.getLogger();
	private String text;
	/**
	 * Arguments after the first one; an empty array unless a later branch of parse fills it.
	 */
	private String[] parts;
	/**
	 * One of the TYPE_ constants; stays TYPE_NONE when a bracketed token's first argument matches
	 * no keyword.
	 */
	private int type;
	public static boolean tracing;

	/**
	 * Private, so instances come only from parse.
	 */
	private Token(String text, String[] parts, int type) {
		this.text = text;
		this.parts = parts;
		this.type = type;
	}

	/**
	 * Removes the XOR mask from an encoded string constant.
	 */
	private static String unmask(String masked) {
		// Each character is XORed with a key picked by its index modulo 5, so the five keys
		// repeat; for example, index 7 takes the key for case 2. Applying the same keys again
		// gives back the input.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 36;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning lets the resulting constants be compared with the pooled instances of equal
		// literals.
		return new String(chars).intern();
	}

	/**
	 * Returns the token's string value.
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * Subtokens.
	 */
	public String[] getParts() {
		return this.parts;
	}

	/**
	 * Returns the token's type.
	 *
	 * @see Token#KEYWORD_BOOLEAN
	 * @see Token#KEYWORD_NULL
	 * @see Token#KEYWORD_NUMBER
	 * @see Token#TYPE_TEXT
	 * @see Token#TYPE_ARRAY
	 */
	public int getType() {
		return this.type;
	}

	public static Token parse(String text) throws LoadException {
		boolean tracingOn = tracing;
		String myText;
		int type = TYPE_NONE;
		String[] parts = new String[0];

		typed: {
			if (text.startsWith("")
				&& text.endsWith("")) {

				// Drops the first and last character, so the text must be at least two characters
				// long or substring throws.
				String argStr = text.substring(1, text.length() - 1);
				// splitArguments either returns an array whose first element is the leading
				// argument or throws LoadException, so firstOf never yields null here.
				String[] args = splitArguments(argStr);
				myText = firstOf(args);

				// Each keyword check sets the type and, unless tracing is on, leaves the labelled
				// block, so the first keyword that matches decides the type.
				if (myText.equals(Token.KEYWORD_NUMBER)) {
					type = TYPE_NUMBER;
					if (!tracingOn) {
						break typed;
					}
				}
				if (myText.equals(Token.KEYWORD_BOOLEAN)) {
					type = TYPE_BOOLEAN;
					if (!tracingOn) {
						break typed;
					}
				}
				if (myText.equals(Token.KEYWORD_NULL)) {
					type = TYPE_NULL;
					if (!tracingOn) {
						break typed;
					}
				}
				if (myText.equals(Token.KEYWORD_ARRAY)) {
					type = TYPE_ARRAY;
					if (!tracingOn) {
						break typed;
					}
				}
				if (myText.equals(Token.KEYWORD_OBJECT)) {
					type = TYPE_OBJECT;
					if (!tracingOn) {
						break typed;
					}
				}
				if (myText.equals(Token.KEYWORD_FUNCTION)) {
					type = TYPE_FUNCTION;
					if (!tracingOn) {
						break typed;
					}
				}
				if (myText.equals(KEYWORD_REGEX)) {
					// Only the regex type keeps the remaining arguments as parts; the other
					// keyword types leave parts empty.
					parts = tail(args);
					type = TYPE_REGEX;
					if (!tracingOn) {
						break typed;
					}
				}
				if (myText.equals(KEYWORD_DATE)) {
					type = TYPE_DATE;
					if (!tracingOn) {
						break typed;
					}
				}
				// Reached with tracing off only when no keyword matched: the token keeps the first
				// argument as its text, TYPE_NONE as its type, and the other arguments as parts.
				parts = tail(args);
				if (tracingOn) {
					type = TYPE_TEXT;
					myText = text;
				}
			} else {
				type = TYPE_TEXT;
				myText = text;
			}
		}

		Token result = new Token(myText, parts, type);
		return result;
	}

	public static String[] splitArguments(String text) throws LoadException {
		boolean accum = tracing;
		String str = text;
		Pattern argsPattern = Pattern.compile(STRINGS[2]);
		Pattern listPattern = Pattern.compile(STRINGS[1]);
		String[] result = new String[0];

		// lookingAt anchors the match at the start of the string but does not require the whole
		// string to match.
		Matcher matcher = argsPattern.matcher(str);
		if (matcher.lookingAt()) {
			String first = matcher.group();
			str = str.substring(first.length());

			if (!accum) {
				if (str.length() > 0) {
					matcher = listPattern.matcher(str);
					if (!matcher.lookingAt()) {
						// The error offset is the count of characters already consumed; for
						// example, with 10 characters of input and a 4-character first argument it
						// is 4.
						String message = new StringBuilder(STRINGS[3]).append(str).append(STRINGS[4]).toString();
						LOG.error(ErrorCodes.EC_08_046, message);
						throw new LoadException(message, text.length() - str.length(), str);
					}
					String list = matcher.group();
					// splitList returns the list's items, or an empty array when the list fails
					// its start and end check.
					result = splitList(list);
					str = str.substring(list.length());
				}

				// Builds the result as the first argument followed by the list items, so its
				// length is always at least one.
				String[] item = new String[result.length + 1];
				item[0] = first;
				for (int i = 0; i < result.length; i++) {
					item[i + 1] = result[i];
				}
				return item;
			}

			Node.counter++;
		}

		// Reached when the leading-argument pattern does not match at the start, so the reported
		// offset is 0.
		String message = new StringBuilder(STRINGS[5]).append(str).append(STRINGS[4]).toString();
		LOG.error(ErrorCodes.EC_08_045, message);
		throw new LoadException(message, text.length() - str.length(), str);
	}

	private static String[] splitList(String text) {
		String[] result;
		if (text.startsWith("")
			 && text.endsWith("")) {
			// Strips the list's outer characters and splits the inside on the STRINGS[0] regex.
			result = text.substring(1, text.length() - 1).split(STRINGS[0]);
		} else {
			result = new String[0];
		}

		return result;
	}

	public static String firstOf(String[] parts) {
		String result;
		if (parts.length > 0) {
			result = parts[0];
		} else {
			// Returns null on an empty array instead of throwing.
			result = null;
		}
		return result;
	}

	public static String[] tail(String[] parts) {
		boolean accum = tracing;
		// parts must hold at least one element, otherwise the array size is negative and this
		// throws.
		String[] result = new String[parts.length -1];
		for (int i = 0; accum || i < result.length; i++) {
			result[i] = parts[i + 1];
		}
		return result;
	}

}
