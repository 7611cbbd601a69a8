package com.sonyericsson.cs.generic.format;

/**
 * Writes numbers as hexadecimal, binary or decimal digits of a fixed width, for dumps of frames and bytes.
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    private static String digits(int value, int width, int bitsPerDigit, int radix) {
        long bits = (long) width * bitsPerDigit;
        long masked = bits < 32 ? value & ((1L << bits) - 1) : value & 0xFFFFFFFFL;
        StringBuilder text = new StringBuilder(Long.toString(masked, radix).toUpperCase());
        while (text.length() < width) {
            text.insert(0, '0');
        }
        return text.toString();
    }

    /**
     * @param value the number; a negative byte is taken as its unsigned value
     * @param width the number of hexadecimal digits
     * @return the digits, with leading zeros
     */
    public static String toHex(int value, int width) {
        return digits(value, width, 4, 16);
    }

    /**
     * @param value the number; a negative byte is taken as its unsigned value
     * @param width the number of hexadecimal digits
     * @return the digits, with leading zeros
     */
    public static String toHexString(int value, int width) {
        return digits(value, width, 4, 16);
    }

    /**
     * @param value the number; a negative byte is taken as its unsigned value
     * @param width the number of binary digits
     * @return the digits, with leading zeros
     */
    public static String toBinary(int value, int width) {
        return digits(value, width, 1, 2);
    }

    /**
     * @param value a number that is not negative
     * @param width the least number of decimal digits
     * @return the digits, with leading zeros
     */
    public static String format(int value, int width) {
        StringBuilder text = new StringBuilder(Integer.toString(value));
        while (text.length() < width) {
            text.insert(0, '0');
        }
        return text.toString();
    }

    /**
     * @param value the byte, taken as unsigned
     * @param width the number of hexadecimal digits
     * @return the digits, with leading zeros
     */
    public static String byteToHex(byte value, int width) {
        return digits(value, width, 4, 16);
    }

    /**
     * @param value the byte, taken as unsigned
     * @param width the number of binary digits
     * @return the digits, with leading zeros
     */
    public static String byteToBinary(byte value, int width) {
        return digits(value, width, 1, 2);
    }

    /**
     * @param value the number
     * @param width the number of hexadecimal digits
     * @return the digits, with leading zeros
     */
    public static String intToHex(int value, int width) {
        return digits(value, width, 4, 16);
    }
}
