/*
 * Maps a result string received from the device to a result value. An optional prefix is removed
 * and the remainder is looked up in a Hashtable. When no nonempty mapping exists, the remainder is
 * tried as an integer: zero gives zeroValue, and anything else gives fallbackValue after an error
 * log. Every constant string, including the table keys, is produced at class load by toXoredChars
 * followed by decodeChars. A lookup that does not take the zero shortcut increments
 * DataTransfer.callCount when StatusException.counter is nonzero.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.util.Hashtable;

/**
 * ResultCodeMapper maps received result codes to result values.
 */
public class ResultCodeMapper {

    private static Logger log;

    // Log message parts and the result prefix
    private static final String[] strings;

    static {
        // Three passes driven by n2 (-1, 0, 1) fill slots 0, 1 and 2. After case 1 stores slot 2
        // and sets array2, the break after the switch leaves the do-while.
        final String[] array = new String[3];
        String[] array2;
        int n = 0;
        String s = "";
        int n2 = -1;
        do {
            final char[] xorChars = toXoredChars(s);
            final String decodeChars = decodeChars(xorChars);
            switch (n2) {
                default: {
                    array[n] = decodeChars;
                    n = 1;
                    s = "";
                    n2 = 0;
                    continue;
                }
                case 0: {
                    array[n] = decodeChars;
                    n = 2;
                    s = "";
                    n2 = 1;
                    continue;
                }
                case 1: {
                    array[n] = decodeChars;
                    array2 = array;
                    break;
                }
            }
            break;
        } while (true);
        strings = array2;
        log = LoggerFactory.getLogger();
    }

    public static final String fallbackValue;
    public static final String emptyValue;
    public static final String zeroValue;
    public static final String unknownValue;
    
    private static final Hashtable<String, String> mappings;
    
    static {
        // decodeChars interns what it returns, so equal texts here share one String instance.
        emptyValue = decodeChars(toXoredChars(""));
        zeroValue = decodeChars(toXoredChars(""));
        fallbackValue = decodeChars(toXoredChars(""));
        unknownValue = decodeChars(toXoredChars(""));
        // Hashtable rejects null keys and values, and a later put with an equal key replaces the
        // earlier value.
        mappings = new Hashtable<String, String>();
        mappings.put(decodeChars(toXoredChars("")), zeroValue);
        mappings.put(decodeChars(toXoredChars("")), emptyValue);
        mappings.put(decodeChars(toXoredChars("")), emptyValue);
        mappings.put(decodeChars(toXoredChars("")), unknownValue);
    }

    static public String lookup(String receivedResult) {
        final int callCount = DataTransfer.callCount;
        // receivedResult must not be null: stripPrefix returns null unchanged, and Hashtable.get
        // throws NullPointerException for a null key.
        String mappedResult = mappings.get(stripPrefix(receivedResult));
        if (mappedResult == null || mappedResult.length() == 0) {
            try {
                // For example, an unmapped "007" parses to 0 and returns zeroValue with no log and
                // no counter change. An unmapped "12" or "abc" is logged with EC_F2_175 and gets
                // fallbackValue.
                if (Integer.parseInt(stripPrefix(receivedResult)) == 0) {
                    return zeroValue;
                }
            } catch (NumberFormatException e) {
                // a non-numeric result is logged like any other unmapped one
            }
            log.errorWithoutContext(ErrorCode.EC_F2_175, strings[1] + receivedResult + strings[0]);
            mappedResult = fallbackValue;
        }
        if (StatusException.counter != 0) {
            // The increment builds on the value read at entry, so callCount ends as its
            // start-of-call value plus one.
            DataTransfer.callCount = callCount + 1;
        }
        return mappedResult;
    }

    /**
     * Returns the input unchanged when it is null or lacks the prefix held in strings[2];
     * otherwise the first two characters are dropped.
     */
    private static String stripPrefix(final String s) {
        String substring = null;
        if (s != null) {
            if (s.startsWith(strings[2])) {
                substring = s.substring(2);
                return substring;
            }
        }
        return s;
    }

    /**
     * A single-character string has its one character XOR-ed with 111. Empty strings and strings
     * of two or more characters come back unchanged. The loop condition is reached only for length
     * 1, where it is false, so the body runs once.
     */
    private static char[] toXoredChars(final String s) {
        final char[] charArray = s.toCharArray();
        int length;
        do {
            length = charArray.length;
            if (length >= 2 || length == 0) {
                return charArray;
            }
        } while (length == 0);
        charArray[0] ^= 111;
        return charArray;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5 and returns the
     * interned result. The argument array is overwritten, which is harmless here because
     * toXoredChars passes a fresh array from toCharArray.
     */
    private static String decodeChars(final char[] array) {
        final int length = array.length;
        int n = 0;
        boolean decodeFirst = false;
        while (decodeFirst || n < length) {
            decodeFirst = false;
            int n2;
            switch (n % 5) {
                case 0: {
                    n2 = 112;
                    break;
                }
                case 1: {
                    n2 = 1;
                    break;
                }
                case 2: {
                    n2 = 8;
                    break;
                }
                case 3: {
                    n2 = 64;
                    break;
                }
                default: {
                    n2 = 111;
                    break;
                }
            }
            array[n] = (char)(array[n] ^ n2);
            ++n;
        }
        return new String(array).intern();
    }
}
