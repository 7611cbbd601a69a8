/*
 * Turns a device reply into a Properties object. The reply must end with a zero byte. parse passes
 * the bytes through read, which strips that terminator. It then decodes the text using the charset
 * name held in the string table and hands the text to parseText. parseText parses it with the
 * entry pattern and falls back to the alternative pattern when that yields nothing. Each candidate
 * key and value must also fully match its own pattern. The patterns, the message table and the
 * logger are built once in the static block. Both parsing methods branch on ControlFrame.flowMode,
 * and every rejection is logged with an error code before a ProtocolException is thrown.
 */
package com.sonyericsson.cs.device.io.s1.protocol.frames;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PropertiesParser
{
    private static LoggerInterface log;
    
    /**
     * Tried first by parseDefault; each match is expected to expose exactly two capture groups,
     * read as key and value.
     */
    private static final Pattern entryPattern;
    
    /**
     * Used by parseFallback, and only when the entry pattern produced no entries at all.
     */
    private static final Pattern altEntryPattern;
    
    /**
     * A captured key must match this pattern as a whole; one bad key fails the entire parse rather
     * than being skipped.
     */
    private static final Pattern keyPattern;
    
    private static final Pattern valuePattern;
    
    /**
     * Messages and names filled in by the static block: index 11 is the charset name given to new
     * String in parse, and index 3 prefixes every warning.
     */
    private static final String[] strings;
    
    static {
        final String[] table = new String[12];
        for (int index = 0; index < table.length; index++) {
            table[index] = decode(toXoredChars(""));
        }
        strings = table;
        PropertiesParser.log = LoggingHandler.createLogger();
        entryPattern = Pattern.compile(decode(toXoredChars("")));
        altEntryPattern = Pattern.compile(decode(toXoredChars("")));
        keyPattern = Pattern.compile(decode(toXoredChars("")));
        valuePattern = Pattern.compile(decode(toXoredChars("")));
    }
    
    /**
     * No instances; every entry point is static.
     */
    private PropertiesParser() {
    }
    
    /**
     * A charset failure is logged with EC_F6_036 and surfaces as an unchecked RuntimeException,
     * not a ProtocolException. Framing and format errors arrive as ProtocolException from read and
     * parseText.
     */
    public static Properties parse(final byte[] array) throws ProtocolException {
        final byte[] read = read(array);
        Properties parseText;
        try {
            final String s = new String(read, PropertiesParser.strings[11]);
            PropertiesParser.log.debug(PropertiesParser.strings[10] + s);
            parseText = parseText(s);
        }
        catch (UnsupportedEncodingException ex) {
            final String string = PropertiesParser.strings[9];
            PropertiesParser.log.error(ErrorCodes.EC_F6_036, string);
            throw new RuntimeException(string);
        }
        return parseText;
    }
    
    /**
     * Strips the terminating zero byte from the received data.
     */
    private static byte[] read(final byte[] bytes) throws ProtocolException {
        // The length check keeps an empty array from indexing position -1. For example, {0x41,
        // 0x42, 0} becomes {0x41, 0x42}, and {0} becomes an empty array. An empty array, or one
        // whose last byte is not zero, is rejected.
        if (bytes.length >= 1 && bytes[bytes.length - 1] == 0) {
            final byte[] byteResult = new byte[bytes.length - 1];
            System.arraycopy(bytes, 0, byteResult, 0, bytes.length - 1);
            return byteResult;
        }
        final String string = PropertiesParser.strings[8];
        PropertiesParser.log.warn(ErrorCodes.EC_F6_037, PropertiesParser.strings[3] + string);
        throw new ProtocolException(string);
    }
    
    private static Properties parseText(final String str) throws ProtocolException {
        // flowMode is read once, so one call parses under a single mode even if the static changes
        // meanwhile.
        final int flowMode = ControlFrame.flowMode;
        final Properties properties = new Properties();
        String str2 = str.trim();
        // Text that is blank after trimming gives an empty Properties without touching any
        // pattern; a payload of just {0} ends here.
        if (str2.equals("")) {
            return properties;
        }
        while (true) {
            String next;
            if (!str2.endsWith(PropertiesParser.strings[6])) {
                next = str2;
                if (flowMode == 0) {
                    if (!next.endsWith("")) {
                        str2 += "";
                    }
                    if (str2.trim().startsWith("")) {
                        final String string = PropertiesParser.strings[5] + str;
                        PropertiesParser.log.warn(ErrorCodes.EC_F6_038, PropertiesParser.strings[3] + string);
                        throw new ProtocolException(string);
                    }
                    Properties properties2;
                    try {
                        properties2 = parseDefault(str2);
                        if (properties2.isEmpty()) {
                            properties2 = parseFallback(str2);
                        }
                    }
                    catch (ProtocolException ex) {
                        final String string3 = PropertiesParser.strings[4] + str;
                        PropertiesParser.log.warn(ErrorCodes.EC_F6_039, PropertiesParser.strings[3] + string3);
                        throw new ProtocolException(string3);
                    }
                    // Reached only when both patterns found nothing, so text with no recognisable
                    // entry is an error, unlike blank text.
                    if (properties2.isEmpty()) {
                        final String string2 = PropertiesParser.strings[7] + str;
                        PropertiesParser.log.warn(ErrorCodes.EC_F6_03A, PropertiesParser.strings[3] + string2);
                        throw new ProtocolException(string2);
                    }
                    return properties2;
                }
            }
            else {
                // Drops one trailing character per pass while the text still ends with the table
                // entry, so several trailing copies are all removed.
                next = str2.substring(0, str2.length() - 1);
            }
            str2 = next;
        }
    }
    
    private static Properties parseDefault(final String s) throws ProtocolException {
        return parseWith(s, PropertiesParser.entryPattern);
    }
    
    private static Properties parseFallback(final String s) throws ProtocolException {
        return parseWith(s, PropertiesParser.altEntryPattern);
    }
    
    /**
     * Collects every match of the given pattern into a new Properties. If the pattern never
     * matches, the result is empty, which lets parseText try the other pattern.
     */
    private static Properties parseWith(final String s, final Pattern pattern) throws ProtocolException {
        final int flowMode = ControlFrame.flowMode;
        final Properties properties = new Properties();
        final Matcher matcher = pattern.matcher(s);
        // In mode 0 the loop alternates: a find step, then a validate-and-store step for that
        // match.
        boolean searchNext = flowMode == 0;
        while (true) {
            if (searchNext) {
                if (matcher.find()) {
                    searchNext = false;
                    continue;
                }
                if (flowMode == 0) {
                    return properties;
                }
            }
            else if (matcher.groupCount() == 2) {
                final String group = matcher.group(1);
                final String group2 = matcher.group(2);
                if (PropertiesParser.keyPattern.matcher(group).matches() && PropertiesParser.valuePattern.matcher(group2).matches()) {
                    // A repeated key overwrites the earlier value, so the last occurrence wins.
                    // If, say, the third of three matches has an invalid value, the whole call
                    // throws and the two stored entries are discarded.
                    properties.setProperty(group, group2);
                    if (flowMode == 0) {
                        searchNext = true;
                        continue;
                    }
                }
                final String string = PropertiesParser.strings[1] + group + PropertiesParser.strings[2] + group2;
                PropertiesParser.log.warn(ErrorCodes.EC_F6_03B, PropertiesParser.strings[3] + string);
                throw new ProtocolException(string);
            }
            break;
        }
        // Reached when the loop breaks out, such as when the pattern's group count is not two.
        final String string2 = PropertiesParser.strings[0];
        PropertiesParser.log.warn(ErrorCodes.EC_F6_03C, PropertiesParser.strings[3] + string2);
        throw new ProtocolException(string2);
    }
    
    /**
     * An array whose length is not one is returned unchanged. A one-character array has that
     * character XORed with a space before decode applies its own key.
     */
    private static char[] toXoredChars(final String str) {
        final char[] charArray = str.toCharArray();
        int length;
        do {
            length = charArray.length;
            if (length != 1) {
                return charArray;
            }
        } while (length == 0);
        charArray[0] ^= ' ';
        return charArray;
    }
    
    /**
     * XORs each character in place with a key that repeats every five positions (index % 5) and
     * interns the result. Applying the same key twice restores the input.
     */
    private static String decode(final char[] array) {
        int n = 0;
        while (n < array.length) {
            char c2;
            switch (n % 5) {
                case 0: {
                    c2 = ')';
                    break;
                }
                case 1: {
                    c2 = ';';
                    break;
                }
                case 2: {
                    c2 = 'T';
                    break;
                }
                case 3: {
                    c2 = '\u001c';
                    break;
                }
                default: {
                    c2 = ' ';
                    break;
                }
            }
            array[n] = (char)(array[n] ^ c2);
            ++n;
        }
        return new String(array).intern();
    }
}
