package com.velnenor.cs.generic.checksum;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * This class implements luhn checksum logic (class work with Base 16 = hex.)
 * For more information about Luhn check see: http://en.wikipedia.org/wiki/Luhn_algorithm
 */
public class LuhnChecksumBase16 {

    private LuhnChecksumBase16() {
        // Not to be instantiated.
    }

    /**
     * Returns the check sum digit that matches the luhn checksum algorithm for input string.
     * That is, this method implements the luhn algorithm.
     * 
     * @param input the input string
     * @return the check sum digit that matches the luhn checksum algorithm for input string
     * @throws UnsupportedEncodingException if incorrect number
     */
    public static String calculateCheckDigit(final String input) throws UnsupportedEncodingException {

        if (input == null || input.trim().length() == 0) {
            throw new IllegalArgumentException("argument cannot be null or zero lenght");
        }

        String validChars = "0123456789ABCDEF";
        String str;

        // Locale.ENGLISH makes lowercase a to f map to A to F whatever the default locale is.
        str = input.trim().toUpperCase(Locale.ENGLISH);
        int sum = 0;

        for (int i = 0; i < str.length(); i++) {

            char curChar = str.charAt(str.length() - i - 1);
            if (validChars.indexOf(curChar) == -1) {
                String errmess = "'" + curChar + "'" + " is an invalid character";
                throw new UnsupportedEncodingException(errmess);
            }

            int digit;

            digit = Integer.parseInt(Character.toString(curChar), 16);

            if (i % 2 == 0) {
                // A doubled value above 15 has its two base-16 digits summed. digit / 8 is 1 for 8
                // to 15, so B (11) becomes 22 - 15 = 7.
                digit = 2 * digit - digit / 8 * 15;
            }
            sum += digit;
        }

        // Returns one uppercase hex character. A sum of 45 gives 45 % 16 = 13, then (16 - 13) % 16
        // = 3, giving "3".
        return Integer.toHexString((16 - sum % 16) % 16).toUpperCase(Locale.ENGLISH);
    }

}
