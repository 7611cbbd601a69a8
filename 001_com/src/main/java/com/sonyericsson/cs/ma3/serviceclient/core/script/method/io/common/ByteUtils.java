package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

/**
 * A collection of utility methods for converting booleans and strings to bytes,
 * combining and reversing byte arrays, splitting strings and converting byte
 * arrays to hex strings.
 */
public class ByteUtils {

    /** Text put in front of every hex value written by {@link #toHex(byte[], int, int)}. */
    private static final String HEX_PREFIX = "";

    /* unit conversion */    

    /**
     * Converts a bool to byte, true to 0x01, false to 0x00.
     */
    public static byte toByte(final boolean bool) {
        return bool
                ? (byte) 1
                : (byte) 0; 
    }
    
    /**
     * Concatenates two arrays of bytes, e.g., concat([0x01, 0x02], [0x03, 0x04]) returns
     * [0x01, 0x02, 0x03, 0x04]. If <code>array1</code> is null, a copy of <code>array2</code>
     * is returned; if <code>array2</code> is null, null is returned.
     * 
     * @param array1 the first array, may be null
     * @param array2 the second array, may be null
     */
    public static byte[] concat(final byte[] array1, final byte[] array2) {
        if (array1 == null) {
            if (array2 != null) {
                final byte[] result = new byte[array2.length];
                System.arraycopy(array2, 0, result, 0, array2.length);
                return result;
            }
            return null;
        }
        
        if (array2 == null) {
            return null;
        }
        
        final byte[] result = new byte[array1.length + array2.length];
        System.arraycopy(array1, 0, result, 0, array1.length);
        System.arraycopy(array2, 0, result, array1.length, array2.length);
        return result;
    }
    
    /**
     * Returns a byte array with the elements of <code>original</code> in the reverse
     * order. This is useful, as an example, for converting between little endian and
     * big endian byte arrays.
     */
    public static byte[] reverse(final byte[] original) {
        final byte[] reverse = new byte[original.length];
        int copyCounter = reverse.length - 1;        
        for (int i = 0; i < original.length; i++) {
            reverse[copyCounter--] = original[i];
        }
        return reverse;
    }
    
    /**
     * Returns a length of two string array containing the part of <code>value</code>
     * that preceedes <code>delimiter</code> and the part that follows. null is returned
     * if the first occurence of <code>delimiter</code> cannot be found in <code>value</code>.
     * If <code>value</code> ends with <code>delimiter</code>, the second string will
     * be empty. 
     */
    public static String[] splitFirst(final String value, final String delimiter) {
        int index = value.indexOf(delimiter);
        if (index > -1) {
            String[] parts = new String[2];
            parts[0] = value.substring(0, index);
            parts[1] = value.substring(index + delimiter.length(), value.length());
            return parts;
        }
        return null;
    }
    
    /**
     * Converts a byte array to a delimited hex string. <code>from</code> is the index in
     * <code>bytes</code> from which to start the conversion, and <code>length</code> denotes
     * the number of bytes to convert. The delimiter between the hex values is a space.
     */
    public static String toHex(final byte[] bytes, final int from, final int length) {
        StringBuffer hex = new StringBuffer();
        for (int i = from; i < from + length; i++) {
            String hexValue = Integer.toHexString(bytes[i] & 0xff);
            while (hexValue.length() < 2) {
                hexValue = "0" + hexValue;
            }
            hex.append(HEX_PREFIX + hexValue + " ");
        }
        return hex.toString().trim();
    }
    
    /**
     * Converts each char of <code>value</code> to a byte by truncation, optionally
     * appending a terminating 0x00 byte.
     */
    public static byte[] toBytes(final String value, final boolean nullTerminated) {
        final char[] chars = value.toCharArray();
        
        final int length;
        if (nullTerminated) {
            length = chars.length + 1;
        } else {
            length = chars.length;
        }
        final byte[] bytes = new byte[length];
        
        int i;
        for (i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }
        if (nullTerminated) {
            bytes[i] = 0x00;
        }
        
        return bytes;
    }

}
