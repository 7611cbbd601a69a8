package com.velnenor.cs.generic.string;

import java.util.StringTokenizer;

/**
 * A library of static methods for handling strings.
 */
public final class StringUtility {

    
    /**
     * Empty string.
     */
    private static final String EMPTY_STRING = "";

    /**
     * System specific line separation.
     */
    public static final String NEW_LINE = System.getProperty("line.separator");
    
    /**
     * Private constructor. This class is a library with static methods.
     */
    private StringUtility() {
    }
    
    /**
     * <b>NULL-SAFE</b> Concatenates all given strings with '\n' at the end of
     * each of them.
     * 
     * @param aStrings The strings to concatenate, may be null.
     * @returns Concatenated strings with '\n' as separator. If String array is
     *          null then empty string is returned.
     */
    public static String concatenateWithNewLine(String ... aStrings) {
        StringBuilder builder = new StringBuilder();
        if (aStrings == null) {
            return EMPTY_STRING;
        }
        // Null entries are skipped entirely. Every kept string is followed by the separator,
        // including the last one, so a non-empty result always ends with NEW_LINE, which is the
        // platform line separator and not necessarily '\n'.
        for (String s : aStrings) {
            if (s != null) {
                builder.append(s);
                builder.append(NEW_LINE);
            }
        }
        return builder.toString();
    }
    
    /**
     * Tokenizes a string based upon the tokens given.
     * 
     * @param aStringToTokenize The strings to tokenize, may not be null.
     * @param aTokens The tokens to use.
     * @returns Tokenized string array, never null
     */
    public static String[] tokenize(String aStringToTokenize, String aTokens) {
        // Each character of aTokens is a separate delimiter, and runs of delimiters yield no empty
        // tokens, so tokenize("a,,b", ",") gives {"a", "b"}. The array is sized from countTokens()
        // before iterating, so it is filled exactly.
        StringTokenizer t = new StringTokenizer(aStringToTokenize, aTokens);
        String[] tokens = new String[t.countTokens()];
        int i = 0;
        while (t.hasMoreElements()) {
            tokens[i++] = (String) t.nextElement();
        }
        return tokens;
    }
    
    /**
     * <b>NULL-SAFE</b> Concatenates all given strings by using the token given
     * as a separator.
     * 
     * @param aStrings The strings to concatenate.
     * @param aToken The token to use as separator.
     * @returns Concatenated strings with given token as separator. If String
     *          array or token is null then empty string is returned.
     */
    public static String concatenateWithToken(String[] aStrings, String aToken) {
        String s = EMPTY_STRING;
        
        if ((aStrings == null) || (aToken == null)) {
            return s;
        }
        
        // Only the last element gets no trailing token, e.g. {"a", "b", "c"} with "," gives
        // "a,b,c". An empty array gives "". A null element is appended through string
        // concatenation as the text "null".
        for (int i = 0; i < aStrings.length; i++) {
            if (i == (aStrings.length - 1)) {
                s += aStrings[i];
            } else {
                s += aStrings[i] + aToken;
            }
        }
        return s;
    }
    
    /**
     * Counts the number of occurences of a character in a string.
     * 
     * @param aTarget The string to count.
     * @param aToCount The character to count.
     * @return The number of occurences of the character within string
     */
    public static int countOccurrences(String aTarget, char aToCount) {
        int count = 0;
        // aTarget must not be null.
        for (int i = 0; i < aTarget.length(); i++) {
            if (aTarget.charAt(i) == aToCount) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Counts the number of occurrences of a string in an string array.
     * 
     * @param sArray The string array to count.
     * @param sToCount The string to count.
     * @return The number of occurrences of the string within string array
     */
    public static int countOccurrences(String[] sArray, String sToCount) {
        int count = 0;
        for (int i = 0; i < sArray.length; i++) {
            // A null element in sArray throws NullPointerException. A null sToCount counts zero,
            // since equals(null) is false.
            if (sArray[i].equals(sToCount)) {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Reverses the given string and returns the mirrored string
     * representation.
     * 
     * @param aString The string to reverse, may not be null.
     * @returns The mirrored string representation of the string
     */
    public static String reverse(String aString) {
        
        StringBuilder sb = new StringBuilder(
                aString.length());
        for (int i = (aString.length() - 1); i >= 0; i--) {
            sb.append(aString.charAt(i));
        }
        return sb.toString();
    }
    
    /**
     * <b> NULL-SAFE </b> Returns the given string if it is not null or empty
     * string, otherwise a default value is returned.
     * 
     * @param aToCheck Given string to check if is not null/empty.
     * @param aDefault Default value to return if given string is either null
     *        or empty.
     * @return aToCheck or aDefault depending on their value.
     */
    public static String getNonEmpty(String aToCheck, String aDefault) {
        // Whitespace-only input counts as empty here, unlike isNonEmpty, which checks only for
        // zero length. The returned string is the original, untrimmed.
        if ((aToCheck != null) && (!aToCheck.trim().isEmpty())) {
            return aToCheck;
        } else {
            return aDefault;
        }
    }
    
    /**
     * Check if string(s) are non-empty.
     * 
     * @param aStrings Given string(s) to check.
     * @returns true If every given string is non null nor zero length, false if
     *          at least one is null nor zero length.
     */
    public static boolean isNonEmpty(String ... aStrings) {
        // With no arguments the result is true. A null array, as opposed to a null element, throws
        // NullPointerException.
        for (String s : aStrings) {
            if ((s == null) || (s.isEmpty())) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Gets the input string if possible, otherwise the empty string.
     * 
     * @param aString The string to check.
     * @returns An empty string if the input string is null, otherwise the input
     *          string.
     */
    public static String getValueOrEmptyString(String aString) {
        return (aString == null) ? EMPTY_STRING : aString;
    }
    
    /**
     * <b>NULL-SAFE</b> Shortens a string to a given length by removing characters in the middle of
     * it, if it is longer than the given maximum length.
     * 
     * @param aString The string to shorten.
     * @param aMaxLength The maximum length of the resulting string.
     * @throws IllegalArgumentException If max length is negative (0 and positive allowed)
     * @returns The string, possibly shortened, in a format where removed characters are replaced
     * by a number of dots.  If the string is null, then null is returned.
     */
    public static String removeMiddleOfString(final String aString,
            final int aMaxLength) {
        final String sRemovedChar = "...."; // we always represent removed
                                            // char with 4 dots
                                            
        if (aMaxLength < 0) {
            throw new IllegalArgumentException("max length cannot be negative");
        }
        
        if (aString == null) {
            return null;
        }
        
        // This runs before the short-maximum branch, so a string that already fits is returned
        // unchanged and never replaced by dots, even when aMaxLength is below 4.
        if (aString.length() <= aMaxLength) {
            return aString;
        }
        
        // With a maximum below the marker length, the result is only dots, e.g. aMaxLength 2 gives
        // "..", and 0 gives "".
        if (aMaxLength < sRemovedChar.length()) {
            return sRemovedChar.substring(0, aMaxLength);
        }
        
        // This is the number of original characters kept around the marker. For "abcdefghij" with
        // max 8, 4 are kept, split 2 and 2, giving "ab....ij". With max 9, 5 are kept and the odd
        // one goes to the end: "ab....hij".
        final int charsToRemove = aMaxLength - sRemovedChar.length();
        final int startChars = charsToRemove / 2;
        final int endChars = charsToRemove - startChars;
        
        final String beginning = aString.substring(0, startChars);
        final String ending = aString.substring(aString.length() - endChars);
        final String resString = beginning + sRemovedChar + ending;
        return resString;
    }
    
    /**
     * Gets a random string of specified length. The character to select will be
     * picked from aAllowedCharacters.
     * 
     * @param aLength The length of the resulting string.
     * @param aAllowedCharacters The characters to choose from.
     * @returns The resulting string, never null.
     */
    public static String getRandomString(int aLength,
            String aAllowedCharacters) {
        String s = EMPTY_STRING;
        int l = aAllowedCharacters.length();
        
        for (int i = 0; i < aLength; i++) {
            // Math.random() is in [0, 1), so the index is in 0..l-1. An empty aAllowedCharacters
            // throws when aLength is positive.
            int rand = ((int) (Math.random() * l));
            s += aAllowedCharacters.charAt(rand);
        }
        return s;
    }
    
    /**
     * Returns a binary string representation of the lowest byte of an integer
     * value, left padded with zeros to at least aBitCountMax digits and
     * followed by 'b'.
     * 
     * @param aValue The integer to represent in binary format
     * @param aBitCountMax Bit count to pad to
     * @returns Integer value in String format
     */
    public static String binString(int aValue, int aBitCountMax) {
        StringBuilder sb = new StringBuilder();
        // Only the lowest byte is represented
        String binString = Integer.toBinaryString(aValue & 0xff);
        sb.append(binString);
        // The masked value has at most 8 bits, so the result is padded but never cut. binString(5,
        // 8) gives "00000101b", and binString(0x1ff, 4) gives "11111111b".
        while (sb.length() < aBitCountMax) {
            sb.insert(0, "0");
        }
        sb.append("b");
        return sb.toString();
    }
    
    /**
     * Returns a string representing a hexadecimal integer with at least aLength
     * digits, this string is prepended by 0x.
     * 
     * @param aValue The value to represent
     * @param aLength Minimum number of hex digits of the result
     * @returns The hex value as a string
     */
    public static String hexStringFromInt(int aValue, int aLength) {
        StringBuilder sb = new StringBuilder();
        // toHexString yields lowercase digits and treats negatives as unsigned, so -1 gives
        // "ffffffff". The result is padded but never truncated.
        sb.append(Integer.toHexString(aValue));
        while (sb.length() < aLength) {
            sb.insert(0, "0");
        }
        sb.insert(0, "0x");
        return sb.toString();
    }
    
    /**
     * Returns a string representing a hexadecimal value of an integer with
     * exactly aLowerBoundCount digits, zero padded or cut from the left, this
     * string is prepended by 0x.
     * 
     * @param aValue The integer to represent as bytes
     * @param aLowerBoundCount The number of hex digits
     * @throws IllegalArgumentException If aLowerBoundCount is not positive
     * @returns The integer as a hexadecimal string
     */
    public static String hexStringFromAnyInteger(long aValue,
            int aLowerBoundCount) {
        if (aLowerBoundCount <= 0) {
            throw new IllegalArgumentException("Length must be positive");
        }
        // A negative int widened to long is sign-extended, giving 16 hex digits that the cut below
        // trims. (0x12345, 4) gives "0x2345", (-1, 4) gives "0xffff", and (0xa, 3) gives "0x00a".
        StringBuilder sb = new StringBuilder(Long.toHexString(aValue));
        if (sb.length() <= aLowerBoundCount) {
            while (sb.length() < aLowerBoundCount) {
                sb.insert(0, "0");
            }
        } else {
            sb.delete(0, (sb.length() - aLowerBoundCount));
        }
        sb.insert(0, "0x");
        return sb.toString();
    }
    
    /**
     * Returns a string representing a hexadecimal value of a byte in an int
     * with at least aLength digits, this string is prepended by 0x.
     * 
     * @param aValue The integer with the byte to represent as a string
     * @param aLength Minimum number of hex digits of the result
     * @returns The byte as a hex value
     */
    public static String hexStringFromByteInInt(int aValue, int aLength) {
        // Only the low 8 bits are kept, so -1 gives "0xff" with aLength 2.
        int value = aValue & 0xff;
        return hexStringFromInt(value, aLength);
    }
    
    /**
     * <b> NULL-SAFE </b> Trims all given strings of any leading/trailing
     * whitespace.
     * 
     * @param aStrings The strings to trim, may not be null.
     * @throws IllegalArgumentException If strings to trim is null
     * @returns Trimmed strings in String array form, size of this String array
     *          is the same as the length of aStrings parameter
     */
    public static String[] trimAll(String[] aStrings) {
        if (aStrings == null) {
            throw new IllegalArgumentException("strings to trim cannot be null");
        }
        // The result has the same length as the input and never contains null, since null entries
        // become "".
        String[] trimmed = new String[aStrings.length];
        
        for (int i = 0; i < trimmed.length; i++) {
            if (aStrings[i] == null) {
                trimmed[i] = EMPTY_STRING;
            } else {
                trimmed[i] = aStrings[i].trim();
            }
        }
        
        return trimmed;
    }
    
    /**
     * <b> NULL-SAFE </b> Returns the specified boolean value represented by the
     * argument string as a boolean value, if aString is null or is not equal to
     * TRUE or FALSE ignoring case it will return null.
     * 
     * @param aString The string to return as a boolean.
     * @returns The corresponding Boolean object.
     */
    public static Boolean strictBooleanValueOf(String aString) {
        Boolean rv = null;
        if ((aString != null)) {
            // Only "true" or "false" in any case match. The input is not trimmed, so " true" gives
            // null.
            if (aString.equalsIgnoreCase("true")) {
                rv = Boolean.TRUE;
            } else if (aString.equalsIgnoreCase("false")) {
                rv = Boolean.FALSE;
            }
        }
        return rv;
    }
    
}
