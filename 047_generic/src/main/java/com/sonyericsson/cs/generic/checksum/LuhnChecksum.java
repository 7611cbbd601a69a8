package com.sonyericsson.cs.generic.checksum;

import com.sonyericsson.cs.generic.annotations.Tagged;

import java.io.UnsupportedEncodingException;

/**
 * This class performs a Luhn modulus checksum and calculates the corresponding
 * check digit.
 *
 */
@Tagged
public class LuhnChecksum {

    private static final String[] messages = decodeMessages();

    /**
     * Private constructor, to override default.
     */
    private LuhnChecksum() {
    }

    private static String[] decodeMessages() {
        return new String[] { decode(""), decode(""), decode("") };
    }

    /**
     * Decodes a message string stored in XOR-obfuscated form.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Calculate a 15 digit IMEI number.
     * 
     * @param first14DigitsOfImei the first 14 digits of the IMEI
     * @return 15 digit IMEI
     * @throws UnsupportedEncodingException If the first part of the IMEI number contains an unsupported character
     */
    public static String get15DigitImei(String first14DigitsOfImei) throws UnsupportedEncodingException {
        if (first14DigitsOfImei != null && first14DigitsOfImei.length() == 14) {
            int checksum = calculateCheckDigit(first14DigitsOfImei);
            return first14DigitsOfImei + checksum;
        } else {
            // Fall back to 14 chars
            return first14DigitsOfImei;
        }
    }




    /**
     * Returns the check digit for a given string.
     *
     * @param s The string to calculate the check digit for.
     * @return The check digit of the string s.
     * @exception UnsupportedEncodingException if the string contains
     * an unsupported character.
     */
    public static int calculateCheckDigit(String s) throws UnsupportedEncodingException {
        // Variables
        int sum = 0;
        int digit = 0;
        int cd = 0;

        // Parameter check
        if ((s == null) || (s.trim().length() == 0)) {
            throw new IllegalArgumentException(messages[0]);
        }

        // Variables;
        String validChars = messages[2];
        String sTrimmed = s.trim().toUpperCase();

        // Loop all characters and sum them up
        for (int i = 0; i < sTrimmed.length(); i++) {
            digit = sTrimmed.charAt(sTrimmed.length() - i - 1);
            if (validChars.indexOf(digit) == -1) {
                throw new UnsupportedEncodingException("" + (char) digit + messages[1]);
            }

            digit -= '0';
            if (i % 2 == 0) {
                digit = 2 * digit - (digit / 5) * 9;
            }
            sum += digit;
        }

        // Calculate the check digit in base 10
        sum = Math.abs(sum) + 10;
        cd = (10 - (sum % 10)) % 10;

        return cd;
    }
}
