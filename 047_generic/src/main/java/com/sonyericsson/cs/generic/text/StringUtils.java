package com.sonyericsson.cs.generic.text;

import java.util.StringTokenizer;

/**
 * Convenience methods that makes it easier to deal with {@code String} instances.
 */
public final class StringUtils
{
    /**
     * The value of a system property, appended after each string by
     * {@link #join(String...)}.
     */
    public static final String separator = System.getProperties().getProperty(
            StringUtils.xorDecode(StringUtils.toXorChars("")));

    private static final String[] strings = {
        StringUtils.xorDecode(StringUtils.toXorChars("")),
        StringUtils.xorDecode(StringUtils.toXorChars("")),
        StringUtils.xorDecode(StringUtils.toXorChars("")),
        StringUtils.xorDecode(StringUtils.toXorChars("")),
        StringUtils.xorDecode(StringUtils.toXorChars("")),
        StringUtils.xorDecode(StringUtils.toXorChars("")),
        StringUtils.xorDecode(StringUtils.toXorChars(""))
    };

    private StringUtils()
    {
    }

    /**
     * Joins a collection of strings into one long string, appending the
     * {@link #separator} after each of them.
     * <p>
     * This method differs from {@link java.util.StringTokenizer StringTokenizer}
     * and {@link String#split(java.lang.String) String.split()} in that it
     * reassembles a list of strings into one long string, instead of dissecting
     * a long string into a list of strings.
     *
     * @param strings Array of strings to be joined. Individual null elements
     *                of the array will be ignored, to avoid the "null" text
     *                showing up in logs. If the array itself is {@code null},
     *                an empty string is returned.
     * @return a String containing all non-null strings of the array, each one
     *         followed by the separator.
     */
    public static String join(String... strings)
    {
        StringBuilder buf = new StringBuilder();

        if (strings == null) {
            return "";
        }

        for (String string : strings) {
            if (string != null) {
                buf.append(string);
                buf.append(separator);
            }
        }

        return buf.toString();
    }

    /**
     * Split the given string according to the parameters given and returns an
     * array of non empty parsed {@code String}s.<br>
     * <br>
     * Example:<br>
     * <br>
     * string:    "/hej/jsor/"<br>
     * separator: "/"<br>
     * <br>
     * will result in a string array containing:<br>
     * hej<br>
     * jsor
     *
     * @param string
     *          The string to be splitted
     * @param separators
     *          The characters that should be used to split the given
     *          string. All characters in the separator argument
     *          are the delimiters. The separators are not included in
     *          the returned array
     * @return
     *          A string array containing the splitted string
     */
    public static String[] split(String string, String separators)
    {
        StringTokenizer tokenizer = new StringTokenizer(string, separators);
        String[] strings = new String[tokenizer.countTokens()];
        int i = 0;
        while (tokenizer.hasMoreElements())
        {
            strings[i++] = (String) tokenizer.nextElement();
        }
        return strings;
    }

    /**
     * Counts the number of occurrences of an individual string within the
     * array of strings.
     *
     * @param strArray the array of strings to search through
     * @param match the string to find
     * @return the number of times the string occurs in the string array
     * @throws NullPointerException if any of the arguments are {@code null}
     */
    public static int countOccurrences(String[] strArray, String match)
    {
        int total = 0;

        for (String item : strArray)
        {
            if (item.equals(match))
            {
                total++;
            }
        }

        return total;
    }

    /**
     * Returns a string with the characters reversed so that the last
     * character of the argument is placed first and so on.
     *
     * @param in the string to reverse
     * @return the string with characters in reverse order
     * @throws NullPointerException if {@code in} is {@code null}
     */
    public static String reverse(String in)
    {
        StringBuilder buf = new StringBuilder(in.length());

        for (int i = in.length() - 1; i >= 0; --i)
        {
            buf.append(in.charAt(i));
        }

        return buf.toString();
    }

    /**
     * Returns {@code defaultValue} if {@code string} is blank. This can be used
     * to retrieve non-blank strings in a single line of code, such as:
     * {@code
     *   String safeString = StringUtils.defaultIfBlank(someString, "");
     * }
     * @param string the string to check for content; can be {@code null}.
     * @param defaultValue the value to return if {@code string} is either
     * {@code null} or contains only whitespace(s).
     * @return {@code string} if it is not {@code null} nor blank;
     * {@code defaultValue} otherwise.
     */
    public static String defaultIfBlank(String string, String defaultValue)
    {
        if (string == null || string.trim().isEmpty())
        {
            return defaultValue;
        }
        else
        {
            return string;
        }
    }

    /**
     * Returns an empty string ({@code ""}) if {@code string} is {@code null}. This can be used
     * to retrieve non-{@code null} strings in a single line of code, such as:
     * {@code
     *   String safeString = StringUtils.nullToEmpty(someString);
     * }
     * @param string the string to check.
     * @return
     *     {@code string} if it is not {@code null};
     *     {@code ""}&nbsp;(empty string) otherwise.
     */
    public static String nullToEmpty(String string)
    {
        return string != null ? string : "";
    }

    /**
     * Shortens a string, subject to the given maximum length. If the passed
     * string is {@code null}, {@code null} will be returned. This method will
     * never return {@code null} strings as a result of shortening or
     * truncation.
     * <p>
     * The goal of the truncation is to keep the two most identifying parts of
     * the string at the beginning and end of the string. If the string cannot
     * fit in the specified space, the interior part of the string will be
     * removed and replaced by a fixed marker string.
     * <p>
     * If {@code maxLength} is smaller than the length of the marker,
     * only the first {@code maxLength} characters from the marker will be
     * returned.
     *
     * @param string
     *     The string to shorten subject to the given length.
     * @param maxLength
     *     The desired length of the shrunk string, including the marker and
     *     including both ends (head and tail) of the string.
     * @return
     *     the resulting shortened string, or {@code null} if {@code string}
     *     is {@code null}.
     * @throws IllegalArgumentException
     *     If {@code maxLength} is negative.
     */
    public static String truncate(String string, int maxLength)
    {
        if (maxLength < 0)
        {
            throw new IllegalArgumentException(
            		StringUtils.strings[6]);
        }
        else if (string == null)
        {
            return null;
        }
        else if (string.length() <= maxLength)
        {
            // String is short enough, no need to shorten it.
            return string;
        }
        else if (maxLength < StringUtils.strings[5].length())
        {
            // Not even the marker fits,
            // we must truncate the marker itself.
            return StringUtils.strings[5].substring(0, maxLength);
        }
        else
        {
            // We have enough space to show head and tail
            // plus the marker.
            final int substringSpace = maxLength - StringUtils.strings[5].length();

            // Split the number of characters between beginning
            // and end of string. An odd character goes to the end.
            final int headSpace = substringSpace / 2;
            final int tailSpace = substringSpace - headSpace;

            final String head = string.substring(0, headSpace);
            final String tail = string.substring(string.length() - tailSpace, string.length());

            return head + StringUtils.strings[5] + tail;
        }
    }

    /**
     * Returns a string of characters chosen at random from a predefined
     * character pool. All characters within the pool are considered equally
     * likely to end up in the output.
     *
     * @param length length of the resulting string
     * @param charPool string from which random characters will be picked
     * @return string consisting only of characters from the defined character
     *         pool, of the given length
     */
    public static String randomString(int length, String charPool)
    {
        String result = "";
        int charPoolLength = charPool.length();

        for (int i = 0; i < length; i++)
        {
            int charPickIndex = (int) (Math.random() * charPoolLength);
            result += charPool.charAt(charPickIndex);
        }

        return result;
    }

    /**
     * Converts the lowest 8 bits of an integer to a binary string.
     *
     * @param toBinaryValue the number being converted
     * @param minimumLength minimum length of resulting string
     * @return the binary string representation of the number
     * @see #toHexPadded
     */
    public static String toBinaryPadded(int toBinaryValue, int minimumLength)
    {
        StringBuilder bin = new StringBuilder();

        // If the value supplied is larger than 8 bits, it will be truncated to
        // byte size.
        bin.append(Integer.toBinaryString(toBinaryValue & 0xFF));

        while(bin.length() < minimumLength)
        {
            bin.insert(0, "");
        }
        bin.append("");
        return bin.toString();
    }

    /**
     * Converts an integer to a hexadecimal number represented in a hexadecimal
     * format string. All hex characters in the resulting string will be
     * lower-case, and a fixed prefix is placed in front of them.
     * <p>
     * Note: Negative numbers will not fit into the minimum length. See
     * {@link #toByteHex} instead.
     *
     * @param hexNumberValue the hex number being converted
     * @param minimumLength minimum length of the hex digits
     * @return the hex number representing the number in hex form
     * @see #toBinaryPadded
     */
    public static String toHexPadded(int hexNumberValue, int minimumLength)
    {
        StringBuilder hex = new StringBuilder();

        hex.append(Integer.toHexString(hexNumberValue));
        while(hex.length() < minimumLength)
        {
            hex.insert(0, "");
        }
        hex.insert(0, StringUtils.strings[1]);
        return hex.toString();
    }

    /**
     * Converts a {@code long} value to a hexadecimal string with a fixed
     * number of digits. If the value has more digits, the leftmost ones are
     * truncated, leaving the rightmost digits untouched. A fixed prefix is
     * placed in front of the digits.
     *
     * @param hexNumberValue
     *     the {@code long} value to represent in hex
     * @param fixedStringLength
     *     the number of hex digits of the result
     * @return the hex representation of the value
     * @throws IllegalArgumentException
     *     if {@code fixedStringLength} is not positive.
     */
    public static String toHexFixedWidth(long hexNumberValue,
            int fixedStringLength)
    {
        if (fixedStringLength <= 0)
        {
            throw new IllegalArgumentException(
            		StringUtils.strings[0]);
        }

        StringBuilder hex = new StringBuilder(Long.toHexString(hexNumberValue));

        if (hex.length() > fixedStringLength)
        {
            // Truncate highest significant digits at beginning
            hex.delete(0, hex.length() - fixedStringLength);
        }
        else
        {
            while (hex.length() < fixedStringLength)
            {
                hex.insert(0, "");
            }
        }
        hex.insert(0, StringUtils.strings[1]);

        return hex.toString();
    }

    /**
     * Converts a number into hexadecimal notation representing a byte value in
     * between 0x00 and 0xff (0 and 255). Any digits above the first 8 bits
     * will be zeroed.
     *
     * @param anyNumberValue the number to be converted to hex representation.
     *                       Only the first 8 least significant bits will be
     *                       taken into account for the result.
     * @param minimumLength the minimum desired length of the hex digits.
     * @return a hex string representing the number passed, regardless of which
     *         magnitude this number had.
     */
    public static String toByteHex(int anyNumberValue, int minimumLength)
    {
        return StringUtils.toHexPadded(anyNumberValue & 0xFF, minimumLength);
    }

    /**
     * Perform trim operations on a series of strings. Calls
     * {@link String#trim()} on each one of the strings in the array, and
     * returns the result array. Null strings will be converted to empty
     * strings.
     *
     * @param strings the series of strings to be trimmed of leading and
     *        trailing whitespaces.
     * @return a new array holding the trimmed elements.
     * @throws IllegalArgumentException if {@code strings}&nbsp;=&nbsp;null
     */
    public static String[] trimAll(String[] strings)
    {
        if(strings == null)
        {
            throw new IllegalArgumentException(
            		StringUtils.strings[2]);
        }
        String[] trimmed = new String[strings.length];

        for(int i = 0; i < trimmed.length; i++)
        {
            // Use empty string instead of null string
            // when trimming. Prevents null pointer exceptions...
            if(strings[i] == null)
            {
                trimmed[i] = "";
            }
            else
            {
                trimmed[i] = strings[i].trim();
            }
        }
        return trimmed;
    }

    /**
     * Parses a string to check whether it corresponds to a boolean value,
     * by comparing it, ignoring case, with one fixed string for {@code true}
     * and one for {@code false}.
     * <p>
     * If the {@code String} matches neither of them, {@code null} will be
     * returned, to be able to differentiate a state where the argument
     * was not parsed correctly.
     *
     * @param text the string representation of a {@code Boolean}'s value.
     * @return
     *     {@link Boolean#TRUE} if {@code String} was true;
     *     {@link Boolean#FALSE} if {@code String} was false;
     *     or null if no expected string value was matched in the {@code String}.
     */
    public static Boolean parseBoolean(String text)
    {
        if(text != null)
        {
            if(text.equalsIgnoreCase(
            		StringUtils.strings[3]))
            {
                return Boolean.TRUE;
            }
            else if(text.equalsIgnoreCase(
            		StringUtils.strings[4]))
            {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    /**
     * A public flag that the methods of this class do not read.
     */
    public static boolean toggle;

    private static char[] toXorChars(String stringConstant)
    {
        char[] charConstant = stringConstant.toCharArray();
        if(charConstant.length < 2)
        {
            if(charConstant.length != 0)
            {
                charConstant[0] ^= 0x20;
            }
            return charConstant;
        }
        return charConstant;
    }

    private static String xorDecode(char[] constant)
    {
        // Decode
        char[] chars = constant;
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 0x12;
                break;
            case 1:
                key = 0x25;
                break;
            case 2:
                key = 0x58;
                break;
            case 3:
                key = 0x66;
                break;
            default:
                key = 0x20;
            }

            chars[i] ^= key;
        }

        return new String(chars).intern();
    }

}
