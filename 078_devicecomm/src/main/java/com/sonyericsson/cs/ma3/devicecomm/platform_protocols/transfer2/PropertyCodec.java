/*
 * Converts java.util.Properties to and from a zero-terminated byte form. encode joins each key,
 * the separator strings[6] and the value into one text, converts it with the charset named by
 * strings[7] and appends a 0 byte. decode removes that byte and converts back with the same
 * charset; parse then splits the text into entries, needing a full keyPattern match for each key
 * and taking the value from group 1 of valuePattern or else altValuePattern. The static flag
 * enabled is read by encode and parse, and encode may invert it. Malformed input is logged and
 * reported as MessageException.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PropertyCodec {

    private static Logger log;

    private static final String[] strings;
    private static final Pattern keyPattern;
    private static final Pattern valuePattern;
    private static final Pattern altValuePattern;

    /**
     * encode and parse each copy this into a local flag at the start; encode inverts it when
     * StatusException.counter is non-zero.
     */
    public static boolean enabled;

    static {
        strings = new String[10];
        strings[0] = xorString(xorChars(""));
        strings[1] = xorString(xorChars(""));
        strings[2] = xorString(xorChars(""));
        strings[3] = xorString(xorChars(""));
        strings[4] = xorString(xorChars(""));
        strings[5] = xorString(xorChars(""));
        strings[6] = xorString(xorChars(""));
        strings[7] = xorString(xorChars(""));
        strings[8] = xorString(xorChars(""));
        strings[9] = xorString(xorChars(""));

        log = LoggerFactory.getLogger();

        keyPattern = Pattern.compile(xorString(xorChars("")));
        valuePattern = Pattern.compile(xorString(xorChars("")));
        altValuePattern = Pattern.compile(xorString(xorChars("")));
    }

    /**
     * Calculates the length in bytes of the given properties, as encoded to bytes.
     */
    public static int encodedLength(Properties properties) {
        // Runs a full encode just to measure it, so the count includes the trailing 0 byte (10
        // bytes of text give 11), and it can invert enabled just as encode does.
        return encode(properties).length;
    }

    /**
     * Names come from propertyNames, which includes defaults and follows the underlying table's
     * order, not insertion order.
     */
    public static byte[] encode(Properties properties) {
        boolean flag = enabled;

        StringBuilder propertyStringBuilder = new StringBuilder();

        Enumeration<?> propertyNames = properties.propertyNames();
        // With flag false, the loop tests hasMoreElements before taking each name, so an empty
        // Properties produces only the terminator.
        boolean checkNext = !flag;
        while (true) {
            if (checkNext) {
                if (!propertyNames.hasMoreElements()) {
                    break;
                }
                checkNext = false;
                continue;
            }
            String key = (String)propertyNames.nextElement();
            // getProperty also falls back to the defaults, matching the names that propertyNames
            // enumerated.
            String value = properties.getProperty(key);

            propertyStringBuilder.append(key);
            propertyStringBuilder.append(strings[6]);
            propertyStringBuilder.append(value);
            propertyStringBuilder.append("");
            while (propertyNames.hasMoreElements()) {
                propertyStringBuilder.append("");
                if (!flag) {
                    break;
                }
            }
            checkNext = true;
        }

        byte[] propertiesData;
        try {
            // getBytes throws for an unknown charset name; that case is logged as critical and
            // rethrown unchecked, so encode declares no checked exception.
            propertiesData = propertyStringBuilder.toString().getBytes(strings[7]);
        } catch (UnsupportedEncodingException e) {
            String message = strings[8];
            log.critical(ErrorCode.EC_F2_0D6, message);
            throw new RuntimeException(message);
        }

        // The one extra slot holds the terminator that stripTerminator later requires.
        byte[] rv = new byte[propertiesData.length + 1];
        System.arraycopy(propertiesData, 0, rv, 0, propertiesData.length);
        // Set the last byte to end of data mark
        rv[propertiesData.length] = 0;

        if (StatusException.counter != 0) {
            PropertyCodec.enabled = !flag;
        }

        return rv;
    }

    /**
     * data must not be null, because stripTerminator reads data.length first. Format errors come
     * back as MessageException, while a charset failure is unchecked.
     */
    public static Properties decode(byte[] data, LogContext context)
            throws MessageException {

        byte[] arrivedBytes = stripTerminator(data, context);

        String dataString;
        try {
            dataString = new String(arrivedBytes, strings[7]);
            // The whole received text goes to the debug log, values included.
            log.debug(new StringBuilder(strings[9]).append(dataString).toString(), context);
        } catch (UnsupportedEncodingException e) {
            String message = strings[8];
            log.critical(ErrorCode.EC_F2_125, message, context);
            throw new RuntimeException(message);
        }
        Properties rv = parse(dataString, context);

        return rv;
    }

    private static byte[] stripTerminator(byte[] data, LogContext context)
            throws MessageException {
        // Rejects empty input and input whose last byte is not 0; for example, {0x61} fails while
        // {0x61, 0} passes.
        if (data.length < 1 || data[data.length - 1] != 0) {
            String message = strings[0];
            log.error(ErrorCode.EC_F2_0D7, new StringBuilder(strings[1]).append(message).toString(), context);
            throw new MessageException(message);
        }

        // Only the final byte is dropped; zero bytes inside the data are kept and become part of
        // the text.
        byte[] rv = new byte[data.length - 1];
        System.arraycopy(data, 0, rv, 0, data.length - 1);

        return rv;
    }

    private static Properties parse(String dataString, LogContext context)
            throws MessageException {
        boolean flag = enabled;

        Properties rv = new Properties();
        // Leading and trailing whitespace is ignored, and blank text returns an empty Properties
        // without error.
        String trimmedData = dataString.trim();

        if (trimmedData.equals("")) {
            return rv;
        }

        if (trimmedData.endsWith("")) {
            trimmedData = trimmedData.substring(0, trimmedData.length() - 1);
        }

        if (trimmedData.trim().startsWith("")) {
            String message = new StringBuilder(strings[2]).append(dataString).toString();
            log.error(ErrorCode.EC_F2_0D8, new StringBuilder(strings[1]).append(message).toString(), context);
            throw new MessageException(message);
        }

        String[] split = trimmedData.split("");

        int index = 0;
        boolean checkIndex = !flag;
        while (true) {
            if (checkIndex) {
                if (index >= split.length) {
                    return rv;
                }
                checkIndex = false;
                continue;
            }

            String[] split2 = split[index].split("");

            // Each entry must split into exactly two parts; the message gives the entry's index,
            // the entry and the full text.
            if (split2.length != 2) {
                String message = new StringBuilder(strings[5]).append(index).append(strings[4]).append(split[index]).append(strings[3]).append(dataString).toString();
                log.error(ErrorCode.EC_F2_0DA, new StringBuilder(strings[1]).append(message).toString(), context);
                throw new MessageException(message);
            }

            Matcher keyMatcher = keyPattern.matcher(split2[0]);
            // A key that does not match keyPattern completely leaves the loop and ends in the
            // error thrown after it.
            if (!keyMatcher.matches()) {
                break;
            }
            // Since matches() succeeded, group() is the whole key text.
            String key = keyMatcher.group();
            if (flag) {
                break;
            }

            String value;
            Matcher valueMatcher = valuePattern.matcher(split2[1]);
            // valuePattern is tried first and altValuePattern only if it fails; either way, group
            // 1 is the value stored.
            if (valueMatcher.matches()) {
                value = valueMatcher.group(1);
            } else {
                Matcher altValueMatcher = altValuePattern.matcher(split2[1]);
                if (altValueMatcher.matches()) {
                    value = altValueMatcher.group(1);
                } else {
                    String message = new StringBuilder(strings[5]).append(index).append(strings[4]).append(split[index]).append(strings[3]).append(dataString).toString();
                    log.error(ErrorCode.EC_F2_0DB, new StringBuilder(strings[1]).append(message).toString(), context);
                    throw new MessageException(message);
                }
            }

            // A key that appears again overwrites the value stored for it earlier.
            rv.setProperty(key, value);
            index++;
            // Makes the next pass compare index with split.length, returning the collected
            // properties once every entry is consumed.
            checkIndex = true;
        }

        // Reached only through the breaks in the loop, with index still pointing at the rejected
        // entry.
        String message = new StringBuilder(strings[5]).append(index).append(strings[4]).append(split[index]).append(strings[3]).append(dataString).toString();
        log.error(ErrorCode.EC_F2_0D9, new StringBuilder(strings[1]).append(message).toString(), context);
        throw new MessageException(message);
    }

    // First decoding step: a single character gets its own key.
    private static char[] xorChars(String s) {
        // Only a one-character array is changed, in place; arrays of any other length come back
        // untouched.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x3a;
        return chars;
    }

    // Second decoding step: XOR with a five-byte repeating key.
    private static String xorString(char[] chars) {
        // The array is changed in place. The key cycles with position mod 5; for example, index 7
        // gives 7 % 5 = 2, which selects key 0x76.
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0: {
                    key = 0x05;
                    break;
                }
                case 1: {
                    key = 0x38;
                    break;
                }
                case 2: {
                    key = 0x76;
                    break;
                }
                case 3: {
                    key = 0x66;
                    break;
                }
                default: {
                    key = 0x3a;
                    break;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        // Interning returns the pooled String, so equal results share one instance.
        return new String(chars).intern();
    }

}
