/*
 * Breaks an input string into Tokens from left to right, trying a list pattern first, then a token
 * pattern, and then a single-item pattern at the current position. Each matched piece is passed to
 * Token.parse and removed from the front of the remaining text, and the collected tokens are
 * returned once nothing is left. The patterns and error message pieces are kept masked and
 * restored by unmask when the class loads.
 */
package com.sonyericsson.cs.ma3.client.parser;

import com.sonyericsson.cs.ma3.client.invocation.Node;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a string into an array of tokens.
 */
public class Tokenizer {
	protected static final String SEPARATOR_PATTERN = unmask("");
	protected static final String ESCAPE_CHARS = unmask("");
	protected static final String QUOTE_CHARS = unmask("");
	public static final String ARG_OPEN = unmask("");
	public static final String ARG_CLOSE = unmask("");
	public static final String ITEM_PATTERN = unmask("");
	public static final String LIST_PATTERN = unmask("");
	protected static final String TOKEN_PATTERN = unmask("");

	private static final String[] MESSAGES = { unmask(""), unmask("") };

	/**
	 * Removes the XOR mask from an encoded string constant.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		// Same scheme as Token.unmask but with a different key cycle, so strings masked for one
		// class do not unmask correctly in the other.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 122;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Splits a string into a top-level list of tokens.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Token[] tokenize(String str) throws LoadException {
		boolean tracing = Token.tracing;
		ArrayList tokens = new ArrayList();
		String rest = str;
		Pattern listPattern = Pattern.compile(Tokenizer.LIST_PATTERN);
		Pattern tokenPattern = Pattern.compile(Tokenizer.TOKEN_PATTERN);
		Pattern itemPattern = Pattern.compile(Tokenizer.ITEM_PATTERN);

		do {
			// whole input consumed
			if (!tracing && rest.length() <= 0) {
				Token[] result = new Token[tokens.size()];
				tokens.toArray(result);
				if (Node.counter != 0) {
					Token.tracing = true;
				}
				return result;
			}

			// lists
			Matcher matcher = listPattern.matcher(rest);
			// Lists are tried before plain tokens, so text matching both patterns becomes a list
			// token.
			if (matcher.lookingAt()) {
				String text = matcher.group();
				tokens.add(Token.parse(text));
				rest = rest.substring(text.length());
				if (!tracing) {
					continue;
				}
			}

			// tokens
			matcher = tokenPattern.matcher(rest);
			if (matcher.lookingAt()) {
				String text = matcher.group();
				tokens.add(Token.parse(text));
				rest = rest.substring(text.length());
				if (!tracing) {
					continue;
				}
			}

			// item
			matcher = itemPattern.matcher(rest);
			if (!matcher.lookingAt()) {
				break;
			}
			// For an item only the second character becomes the token and both characters are
			// consumed; for example, rest "ab" yields token "b" and leaves "". The item match must
			// therefore cover at least two characters.
			String text = rest.substring(1, 2);
			tokens.add(Token.parse(text));
			rest = rest.substring(2);
		} while (!tracing);

		// The offset is the number of characters already consumed; for example, a 12-character
		// input with 5 characters left gives offset 7.
		String message = new StringBuilder(MESSAGES[1]).append(rest).append(MESSAGES[0]).toString();
		int errorOffset = str.length() - rest.length();
		throw new LoadException(message, errorOffset, str);
	}
}
