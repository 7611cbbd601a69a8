package com.velnenor.cs.generic.checksum;

import java.io.UnsupportedEncodingException;

/**
 * This class implements luhn checksum logic.
 * For more information about Luhn check see: http://en.wikipedia.org/wiki/Luhn_algorithm
 */
public class LuhnChecksum {

    private LuhnChecksum() {
        // Not to be instantiated.
    }

    /**
     * Return the 15 digit luhn checksum compatible IMEI string.
     *
     * Ex.
     *   If the original imei is this: "99000086247185"
     *   then the complete 15 digit string for that gets returned, that is: "990000862471853"
     *   (where the last character is the calculated checksum number)
     *   If the imei is not 14 digits, the String object is returned as is.
     *
     * @param imei 14-digit imei string
     * @return Luhn checksum compatible 15 digit IMEI string
     * @throws UnsupportedEncodingException - if incorrect number
     */
    public static String get15DigitImei(final String imei) throws UnsupportedEncodingException {

        // Null or non-14-character input comes back unchanged. A 14-character string containing a
        // non-digit throws from calculateCheckDigit.
        if (imei == null || imei.length() != 14) {
            return imei;
        }
        int checkdigit = calculateCheckDigit(imei);
        return imei + checkdigit;
    }

    /**
     * Returns the check sum digit that matches the luhn checksum algorithm for input string.
     * That is, this method implements the luhn algorithm.
     *
     *
     * @param input the input string
     * @return the check sum digit that matches the luhn checksum algorithm for input string
     * @throws UnsupportedEncodingException if incorrect number
     */
    public static int calculateCheckDigit(final String input) throws UnsupportedEncodingException {

        // Surrounding whitespace is trimmed, and blank input is rejected.
        if (input == null || input.trim().length() == 0) {
            throw new IllegalArgumentException("argument cannot be null or zero lenght");
        }

        String validChars = "0123456789";
        String str = input.trim();

        str = str.toUpperCase();
        int sum = 0;

        for (int i = 0; i < str.length(); i++) {

            // Walks from the rightmost character. i == 0 is doubled because the check digit will
            // sit to its right.
            char curChar = str.charAt(str.length() - i - 1);
            if (validChars.indexOf(curChar) == -1) {
                String errmess = "'" + curChar + "'" + " is an invalid character";
                throw new UnsupportedEncodingException(errmess);
            }

            int digit = curChar - '0';

            if (i % 2 == 0) {
                // Doubles the digit and subtracts 9 when the result exceeds 9. digit / 5 is 1 only
                // for 5 to 9, so 7 becomes 14 - 9 = 5.
                digit = 2 * digit - digit / 5 * 9;
            }
            sum += digit;
        }
        // Picks the digit that brings the sum to a multiple of 10. A sum of 47 gives 3, and a sum
        // of 50 gives 0.
        int checksum = ((10 - ((Math.abs(sum) + 10) % 10) ) % 10);
        return checksum;
    }
}
