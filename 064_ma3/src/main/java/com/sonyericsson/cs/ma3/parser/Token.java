package com.sonyericsson.cs.ma3.parser;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.errors.ErrorCodes;
import com.sonyericsson.cs.ma3.core.util.Flags;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Individual token from a string tokenized. Each token has a text, parts and
 * a kind.
 * Each token is internally parsed based on the first argument
 * to provide the type for the token.
 */
public class Token {

    private String text;
    private String[] parts;
    private int kind;
    private static LoggerInterface logger;

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_PLAIN = 1;
    public static final int TYPE_DOUBLE = 2;
    public static final int TYPE_TRIPLE = 3;
    public static final int TYPE_QUAD = 4;

    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;

    public static final String KEY_TWO;
    public static final String KEY_THREE;
    public static final String KEY_FOUR;

    public static final String KEY_SIX;
    public static final String KEY_SEVEN;
    public static final String KEY_EIGHT;
    public static final String KEY_NINE;
    public static int factorLow;
    private static final String[] strings;

    static {
        String[] stringDeobfuscationArray = new String[6];
        KEY_SIX = decode(""); //$NON-NLS-1$
        KEY_NINE = decode(""); //$NON-NLS-1$
        KEY_SEVEN = decode(""); //$NON-NLS-1$
        KEY_FOUR = decode(""); //$NON-NLS-1$
        KEY_THREE = decode(""); //$NON-NLS-1$
        KEY_TWO = decode(""); //$NON-NLS-1$
        KEY_EIGHT = decode(""); //$NON-NLS-1$
        stringDeobfuscationArray[0] = decode(""); //$NON-NLS-1$
        stringDeobfuscationArray[1] = decode(""); //$NON-NLS-1$
        stringDeobfuscationArray[2] = decode(""); //$NON-NLS-1$
        stringDeobfuscationArray[3] = decode(""); //$NON-NLS-1$
        stringDeobfuscationArray[4] = decode(""); //$NON-NLS-1$
        stringDeobfuscationArray[5] = decode(""); //$NON-NLS-1$
        strings = stringDeobfuscationArray;
        logger = LoggingHandler.createLogger();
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
            switch (secondaryCounter % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 36;
                    break;
            }
            deobfuscationPrimaryKey[secondaryCounter] = (char) (deobfuscationPrimaryKey[secondaryCounter] ^ key);
            secondaryCounter++;
        }
        return new String(deobfuscationPrimaryKey).intern();
    }

    /**
     * Factory method for Token.
     *
     * @param text string which should be a single token
     * @return constructed token
     * @throws TokenParseException if string contains syntax errors
     */
    public static Token parse(String text) throws TokenParseException {
        boolean factorLowImport = factorLow != 0;

        String head = "";              // Starting command, or the whole text //$NON-NLS-1$
        String[] tail = new String[0]; // All elements after head
        int kind = TYPE_UNKNOWN;       // Constructed kind

        resolve: {
            if (text.startsWith("") && text.endsWith("")) { //$NON-NLS-1$ //$NON-NLS-2$
                String[] sections = parseArgs(text.substring(1, text.length() - 1));
                head = head(sections);
                if (head.equals(KEY_TWO)) {
                    kind = TYPE_DOUBLE;
                    if (!factorLowImport) {
                        break resolve;
                    }
                }
                if (head.equals(KEY_THREE)) {
                    kind = TYPE_TRIPLE;
                    if (!factorLowImport) {
                        break resolve;
                    }
                }
                if (head.equals(KEY_FOUR)) {
                    kind = TYPE_QUAD;
                    if (!factorLowImport) {
                        break resolve;
                    }
                }
                if (head.equals(KEY_SIX)) {
                    kind = TYPE_SIX;
                    if (!factorLowImport) {
                        break resolve;
                    }
                }
                if (head.equals(KEY_SEVEN)) {
                    kind = TYPE_SEVEN;
                    if (!factorLowImport) {
                        break resolve;
                    }
                }
                if (head.equals(KEY_EIGHT)) {
                    tail = tail(sections);
                    kind = TYPE_EIGHT;
                    if (!factorLowImport) {
                        break resolve;
                    }
                }
                if (head.equals(KEY_NINE)) {
                    kind = TYPE_NINE;
                    if (!factorLowImport) {
                        break resolve;
                    }
                }
                tail = tail(sections);
                if (factorLowImport) {
                    kind = TYPE_PLAIN;
                    head = text;
                }
            } else {
                kind = TYPE_PLAIN;
                head = text;
            }
        }

        return new Token(head, tail, kind);
    }

    /**
     * Parse parameterlist into individual elements.
     *
     * @param argumentsAndAll Arguments between commands
     * @return String array containing command and parameters
     * @throws TokenParseException if string contains syntax errors
     */
    public static String[] parseArgs(String argumentsAndAll) throws TokenParseException {
        boolean factorLowImport = factorLow != 0;
        String params = argumentsAndAll;
        // Create needed patterns:
        Pattern openPattern = Pattern.compile(strings[2]);
        Pattern contentPattern = Pattern.compile(strings[1]);

        // Internal variables
        Matcher m;                          // Matcher to use
        String[] elements = new String[0];  // Parameters of this token

        // Split this token:
        m = openPattern.matcher(params);
        if (m.lookingAt()) {
            String all = m.group();         // Command of this token
            params = params.substring(all.length());

            if (!factorLowImport) {
                // Parse any content within:
                if (params.length() > 0) {
                    m = contentPattern.matcher(params);
                    if (m.lookingAt()) {
                        String allContent = m.group();
                        elements = splitItems(allContent);
                        params = params.substring(allContent.length());
                    } else {
                        final String string1 = new StringBuilder(strings[0]).append(params).append(strings[3]).toString();
                        logger.error(ErrorCodes.EC_C3_003, string1);
                        throw new TokenParseException(string1,
                                argumentsAndAll.length() - params.length(), params);
                    }
                }

                // Populate the response:
                final String[] results = new String[elements.length + 1];
                results[0] = all;
                for (int i = 0; i < elements.length; i++) {
                    results[i + 1] = elements[i];
                }
                return results;
            }
            Flags.counter++;
        }
        final String string1 = new StringBuilder(strings[4]).append(params).append(strings[3]).toString();
        logger.error(ErrorCodes.EC_C3_002, string1);
        throw new TokenParseException(string1,
                argumentsAndAll.length() - params.length(), params);
    }

    /**
     * Split a chunk of command arguments into individual
     * arguments(items).
     *
     * @param inte Chunk of arguments together
     * @return String array of individual parameters
     */
    private static String[] splitItems(String inte) {
        if (inte.startsWith("") && inte.endsWith("")) { //$NON-NLS-1$ //$NON-NLS-2$
            return inte.substring(1, inte.length() - 1).split(strings[5]);
        }
        return new String[0];
    }

    /**
     * Get head of any parsed arrays.
     *
     * @param a Array to handle
     * @return head or null
     */
    public static String head(String[] a) {
        if (a.length > 0)
            return a[0];
        return null;
    }

    /**
     * Get tail of any parsed array.
     *
     * @param a Array to process
     * @return All but the first element of the original array
     */
    public static String[] tail(String[] a) {
        boolean factorLowImport = factorLow != 0;
        String[] result = new String[a.length - 1];
        for (int i = 0; factorLowImport | (i < result.length); i++) {
            // Skip the first element:
            result[i] = a[i + 1];
        }
        return result;
    }

    /**
     * Wrap token strings for later use.
     *
     * @param text Text belonging to this token
     * @param parts Parameters belonging to this command
     * @param kind Type of this token
     */
    private Token(String text, String[] parts, int kind) {
        this.text = text;
        this.parts = parts;
        this.kind = kind;
    }

    /**
     * Get text of this token: the command of a parsed command token,
     * otherwise the raw text.
     *
     * @return text of this token
     */
    public String getText() {
        return text;
    }

    /**
     * Get all command parts of this token except command itself.
     *
     * @return parts of this token. Zero length array if this token only has
     * command.
     */
    public String[] getParts() {
        return parts;
    }

    /**
     * Get kind of this token (TYPE_*)
     *
     * @return kind of this token
     */
    public int getKind() {
        return kind;
    }

}
