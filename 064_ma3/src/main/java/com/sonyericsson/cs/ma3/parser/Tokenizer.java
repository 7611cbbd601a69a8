/*
 * Splits a string into Token objects by repeatedly matching a leading piece against three patterns
 * in order (token, word, escape), parsing each matched piece with Token.parse and cutting it off
 * the front. The patterns and message parts are built once in the static block by decode. The loop
 * ends with the collected tokens when the remaining text is empty, and throws a
 * TokenParseException reporting how far it got when no pattern matches. It also reads the shared
 * Token.factorLow and, at a successful finish with Flags.counter nonzero, sets it to one, which
 * changes later behaviour of both Tokenizer and Token.
 */
package com.sonyericsson.cs.ma3.parser;

import com.sonyericsson.cs.ma3.core.util.Flags;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Transforms a string into an array of {@link Token}s. Does minimal syntactic
 * checking.
 */
public class Tokenizer {
    protected static final String openTag;

    protected static final String closeTag;

    protected static final String separator;

    public static final String delimiter;

    public static final String commaPattern;

    public static final String escapePattern;

    public static final String tokenPattern;

    protected static final String wordPattern;

    /**
     * Message pieces for the exception: index 1 goes before the unparsed text and index 0 after
     * it.
     */
    private static final String[] decodedStrings;

    static {
        // Every static final field must be assigned exactly once here, before the class is used,
        // so each one takes its value from decode.
        String[] stringDeobfuscationArray = new String[2];
        commaPattern = decode(""); //$NON-NLS-1$
        escapePattern = decode(""); //$NON-NLS-1$
        tokenPattern = decode(""); //$NON-NLS-1$
        separator = decode(""); //$NON-NLS-1$
        delimiter = decode(""); //$NON-NLS-1$
        closeTag = decode(""); //$NON-NLS-1$
        wordPattern = decode(""); //$NON-NLS-1$
        openTag = decode(""); //$NON-NLS-1$
        stringDeobfuscationArray[0] = decode(""); //$NON-NLS-1$
        stringDeobfuscationArray[1] = decode(""); //$NON-NLS-1$
        decodedStrings = stringDeobfuscationArray;
    }

    /**
     * XOR every character of the given string with a repeating five value key.
     *
     * @param encoded encoded string
     * @return decoded, interned string
     */
    private static String decode(String encoded) {
        char[] deobfuscationPrimaryKey = encoded.toCharArray();
        int secondaryCounter = 0;
        while (secondaryCounter < deobfuscationPrimaryKey.length) {
            int key;
            // The key depends on the position modulo 5, so position 7 uses key 10; decoding a
            // result again returns the input, since XOR with the same key cancels.
            switch (secondaryCounter % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 5;
                    break;
            }
            deobfuscationPrimaryKey[secondaryCounter] = (char) (deobfuscationPrimaryKey[secondaryCounter] ^ key);
            secondaryCounter++;
        }
        return new String(deobfuscationPrimaryKey).intern();
    }

    /**
     * Convert string into tokens.
     *
     * @param text String to convert
     * @return Array of tokens.
     * @throws TokenParseException if string contains syntax errors
     */
    public static Token[] tokenize(String text) throws TokenParseException {
        // Token.factorLow is read once, so changes made to it during this run are not seen; when
        // it is zero, each pass checks for remaining text before matching.
        int factorLowImport = Token.factorLow;
        ArrayList<Token> tokens = new ArrayList<>();
        String lineFragment = text;
        Pattern openTagPattern = Pattern.compile(tokenPattern);
        Pattern wordTextPattern = Pattern.compile(wordPattern);
        Pattern escapedPattern = Pattern.compile(escapePattern);
        boolean checkRemaining = factorLowImport == 0;

        // Each pass consumes one matched prefix, and checkRemaining toggles so that the empty
        // check runs before every match attempt.
        while (true) {
            if (checkRemaining) {
                if (lineFragment.length() <= 0) {
                    Token[] result = new Token[tokens.size()];
                    tokens.toArray(result);
                    // Only a zero snapshot returns here; if Flags.counter is also nonzero,
                    // Token.factorLow becomes 1 for all later tokenize and Token.parse calls.
                    if (factorLowImport == 0) {
                        // Carry the shared counter over into the token state
                        if (Flags.counter != 0) {
                            factorLowImport++;
                            Token.factorLow = factorLowImport;
                        }
                        return result;
                    }
                    continue;
                }
                checkRemaining = false;
                continue;
            }
            // The token pattern is tried before the word pattern, so text matching both becomes a
            // token-pattern piece.
            Matcher m = openTagPattern.matcher(lineFragment);
            if (m.lookingAt()) {
                String simpleToken = m.group();
                tokens.add(Token.parse(simpleToken));
                lineFragment = lineFragment.substring(simpleToken.length());
                if (factorLowImport == 0) {
                    checkRemaining = true;
                    continue;
                }
            }
            m = wordTextPattern.matcher(lineFragment);
            if (m.lookingAt()) {
                String simpleToken = m.group();
                tokens.add(Token.parse(simpleToken));
                lineFragment = lineFragment.substring(simpleToken.length());
                if (factorLowImport == 0) {
                    checkRemaining = true;
                    continue;
                }
            }
            if (!escapedPattern.matcher(lineFragment).lookingAt()) {
                break;
            }
            // Escaped character: keep only the character after the escape
            tokens.add(Token.parse(lineFragment.substring(1, 2)));
            // Drops the escape and the character after it; an escape match shorter than two
            // characters would make these substring calls throw.
            lineFragment = lineFragment.substring(2);
            // With a nonzero snapshot, the loop stops after one escape and reports the rest as
            // unparsed.
            if (factorLowImport != 0) {
                break;
            }
            checkRemaining = true;
        }
        String string1 = new StringBuilder(decodedStrings[1]).append(lineFragment).append(decodedStrings[0]).toString();
        // The offset counts consumed characters: for a 10-character text with 4 left unparsed it
        // is 6, and the whole text goes into the exception as its input.
        int tokenLength = text.length() - lineFragment.length();
        throw new TokenParseException(string1, tokenLength, text);
    }
}
