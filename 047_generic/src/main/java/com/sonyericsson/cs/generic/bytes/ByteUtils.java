package com.sonyericsson.cs.generic.bytes;

import com.sonyericsson.cs.generic.annotations.Tagged;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.velnenor.cs.generic.charset.StandardCharset;

import java.math.BigInteger;
import java.nio.charset.Charset;

/**
 * Class to help with conversions of bytes.
 */
@Tagged
public final class ByteUtils {

    /** the constant int value 8. */
    public static final int MAX_LONG_SIZE = 8;
    /** the constant int value 256. */
    public static final int BASE_OF_BYTES = 256;

    private static char hexDigits[];
    private static final String[] stringTable;

    public static boolean toggle;
    public static boolean flag;

    static {
        String[] table = new String[7];
        String[] encodedStrings = new String[] { "", "", "", "", "", "", "" };
        // Decodes the string table
        for (int entry = 0; entry < table.length; entry++) {
            char[] chars = encodedStrings[entry].toCharArray();
            int length = chars.length;
            int index = 0;
            boolean check = true;
            while (true) {
                if (!check) {
                    int key;
                    switch (index % 5) {
                    case 0: {
                        key = 27;
                        break;
                    }
                    case 1: {
                        key = 66;
                        break;
                    }
                    case 2: {
                        key = 118;
                        break;
                    }
                    case 3: {
                        key = 32;
                        break;
                    }
                    default: {
                        key = 14;
                        break;
                    }
                    }
                    chars[index] = (char) (chars[index] ^ key);
                    index++;
                    check = true;
                    continue;
                }
                if (length <= index) {
                    break;
                }
                check = false;
            }
            table[entry] = new String(chars).intern();
        }
        stringTable = table;
        hexDigits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    }

    private ByteUtils() {
        // Empty
    }

    public static byte[] stringToBytes(String i_string, int i_maxLength, Charset i_charset,
            boolean i_nullTerminated) {
        if (i_string == null) {
            return null;
        }
        byte[] retBytes = i_string.getBytes(i_charset);
        if (i_maxLength >= 0 && retBytes.length > i_maxLength) {
            byte[] tmpBytes = new byte[i_maxLength];
            System.arraycopy(retBytes, 0, tmpBytes, 0, i_maxLength);
            retBytes = tmpBytes;
        }

        if (i_nullTerminated) {
            retBytes = addNullTerminatedBytes(retBytes, i_charset);
        }
        return retBytes;
    }

    private static byte[] addNullTerminatedBytes(byte[] i_bytes, Charset i_charset) {
        byte[] returningBytes = i_bytes;
        byte[] dummy = new byte[1];
        // For any UTF-16 character, two bytes are used
        if (i_charset.equals(StandardCharset.UTF_16BE_CHARSET) || i_charset.equals(StandardCharset.UTF_16LE_CHARSET)
                || i_charset.equals(StandardCharset.UTF_16_CHARSET)) {
            dummy = new byte[2];
        }
        returningBytes = ByteUtils.concatenateByteArrays(i_bytes, dummy);
        return returningBytes;
    }

    /**
     * Concatenates two byte arrays together.
     * 
     * @param i_array1
     *        - the first array to concatenate
     * @param i_array2
     *        - the second array to concatenate
     * @return the concatenated array, or null if i_array2 is null
     */
    public static byte[] concatenateByteArrays(byte[] i_array1, byte[] i_array2) {
        byte[] concatenatedArray = null;

        if (i_array1 == null && i_array2 != null) {
            concatenatedArray = new byte[i_array2.length];
            System.arraycopy(i_array2, 0, concatenatedArray, 0, i_array2.length);
        } else if (i_array1 != null && i_array2 != null) {
            concatenatedArray = new byte[i_array1.length + i_array2.length];
            System.arraycopy(i_array1, 0, concatenatedArray, 0, i_array1.length);
            System.arraycopy(i_array2, 0, concatenatedArray, i_array1.length, i_array2.length);
        }
        return concatenatedArray;
    }

    /**
     * Method to convert a byte array to a string.
     * 
     * @param i_bytes
     *        The byte array
     * @param i_charset
     *        The char set to use
     * @param i_nullTerminated
     *        If the array should be null terminated
     * @return String
     */
    public static String bytesToString(byte[] i_bytes, Charset i_charset, boolean i_nullTerminated) {
        byte[] returningBytes = i_bytes;
        if (returningBytes == null) {
            return null;
        }
        if (i_nullTerminated) {
            returningBytes = getNullTerminatedByteArrayForString(returningBytes, i_charset);
        }
        return new String(returningBytes, i_charset);
    }

    /**
     * @param i_byte
     *        The byte b
     * @return The String of hex values
     */
    public static String byteToHexString(byte i_byte) {
        String valueString = Integer.toHexString(i_byte & 0xFF).toUpperCase();
        if (valueString.length() < 2) {
            valueString = Character.forDigit(0, 16) + valueString;
        }
        return valueString;
    }

    /**
     * Method to put the values in a byte array in a hexadecimal string. Possibility to limit the number of values.
     * 
     * @param i_array
     *        The byte array
     * @param i_maxNumberToPrint
     *        The max number of values to write
     * @return The byte array in hex string
     */
    public static String bytesToHexString(byte[] i_array, int i_maxNumberToPrint) {
        boolean flag = ChunkedBytes.altPath;
        if (i_array == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int maxLength = i_array.length;
        if (!(i_maxNumberToPrint == 0) && maxLength > i_maxNumberToPrint) {
            maxLength = i_maxNumberToPrint;
        }
        boolean toggle = !flag;
        int i = 0;
        while (true) {
            if (toggle) {
                if (i < maxLength) {
                    toggle = false;
                    continue;
                }
                if (!flag) {
                    if (maxLength < i_array.length) {
                        if (builder.length() > 0) {
                            builder.setLength(builder.length() - 1);
                        }
                        builder.append(stringTable[6]);
                    }
                    return builder.toString();
                }
            } else {
                builder.append(byteToHexString(i_array[i]));
                builder.append(" ");
            }
            i++;
            toggle = true;
        }
    }

    /**
     * Creates a new subarray from the given array.
     * 
     * @param i_arraySource
     *        the arraySource
     * @param i_fromIndex
     *        - from index
     * @param i_length
     *        - the number of bytes to copy
     * @return the sub array
     */
    public static byte[] getSubByteArray(byte[] i_arraySource, int i_fromIndex, int i_length) {
        if (i_arraySource == null || i_fromIndex < 0 || i_length < 0) {
            return null;
        }
        if (i_fromIndex == 0 && i_length == i_arraySource.length) {
            return i_arraySource;
        }
        byte[] subArray = new byte[i_length];
        for (int index = 0; index < i_length; index++) {
            subArray[index] = i_arraySource[i_fromIndex + index];
        }
        return subArray;
    }

    /**
     * Method to reverse the byte order in a byte array.
     * 
     * @param i_bytes
     *        The byte array
     * @return reversed array
     */
    public static byte[] swapByteOrder(byte[] i_bytes) {
        boolean flag = ChunkedBytes.altPath;
        byte[] retArray = new byte[i_bytes.length];
        boolean toggle = !flag;
        int swapIndex = retArray.length - 1;
        int copyIndex = 0;
        while (true) {
            if (toggle) {
                if (copyIndex < i_bytes.length) {
                    toggle = false;
                    continue;
                }
                if (!flag) {
                    return retArray;
                }
            }
            retArray[swapIndex--] = i_bytes[copyIndex];
            copyIndex++;
            toggle = true;
        }
    }

    /**
     * Method to convert a byte array to a long.
     * 
     * @param i_bytes
     *        The byte array to create the long from
     * @param i_reverse
     *        If the byte order should be reversed first
     * @return The long value of the array
     */
    public static long bytesToLong(byte[] i_bytes, boolean i_reverse) {
        byte[] values = i_bytes;
        long returnLong = 0L;

        if (values == null) {
            return returnLong;
        }

        // If the array should be reverted
        if (i_reverse) {
            values = swapByteOrder(values);
        }

        byte[] longBytes;

        if (values.length < 8) {
            byte[] longZeroes = new byte[8 - values.length];

            longBytes = ArrayUtils.concatenateByteArrays(longZeroes, values);
        } else {
            longBytes = values;
        }

        BigInteger temp = new BigInteger(longBytes);
        returnLong = temp.longValue();

        return returnLong;
    }

    /**
     * Method that creates a short from a byte array. The array needs to be of size 2.
     * 
     * @param i_bytes
     *        - the input bytes
     * @param i_littleEndian
     *        - if the first byte is least (true) or most (false) significant
     * @return - a short value combined from i_bytes
     */
    public static short bytesToShort(byte[] i_bytes, boolean i_littleEndian) {
        if (i_bytes.length != 2) {
            StringBuilder builder = new StringBuilder(stringTable[2]);
            builder.append(i_bytes.length);
            builder.append(stringTable[3]);
            throw new IllegalArgumentException(builder.toString());
        }
        int b0, b1;
        short v;
        if (i_littleEndian) {
            b0 = i_bytes[0] & 255; // least significant
            b1 = i_bytes[1] & 255; // most significant
            v = (short) ((b1 << 8) | b0);
        } else {
            b0 = i_bytes[1] & 255; // least significant
            b1 = i_bytes[0] & 255; // most significant
            v = (short) ((b1 << 8) | b0);
        }
        return v;
    }

    /**
     * Method that creates a hexadecimal encoded string of the bytes.
     * 
     * @param i_bytes
     *        Bytes to encode
     * @return The hexadecimal representation of the bytes
     */
    public static String encodeHex(byte[] i_bytes) {
        boolean flag = ChunkedBytes.altPath;
        char[] chars = new char[2 * i_bytes.length];
        boolean toggle = !flag;
        int i = 0;
        int index = 0;
        while (true) {
            if (toggle) {
                if (i < i_bytes.length) {
                    toggle = false;
                    continue;
                }
                if (!flag) {
                    return new String(chars);
                }
            } else {
                // Map the byte value to hex character
                chars[index++] = hexDigits[(i_bytes[i] & 0xF0) >>> 4];
                chars[index++] = hexDigits[i_bytes[i] & 0x0F];
            }
            i++;
            toggle = true;
        }
    }

    /**
     * Method that converts a byte array to a integer.
     * 
     * @param i_bytes
     *        the byte array
     * @param i_reverse
     *        If the array should be revered
     * @return the integer value of the byte array
     */
    public static int bytesToInt(byte[] i_bytes, boolean i_reverse) {

        byte[] values = i_bytes;
        int returnInt = 0;

        if (values == null) {
            return returnInt;
        }

        // if the array should be reverted
        if (i_reverse) {
            values = swapByteOrder(values);
        }

        byte[] intBytes;

        if (values.length < 4) {
            byte[] intZeroes = new byte[4 - values.length];

            intBytes = ArrayUtils.concatenateByteArrays(intZeroes, values);
        } else {
            intBytes = values;
        }

        BigInteger temp = new BigInteger(intBytes);
        returnInt = temp.intValue();

        return returnInt;
    }

    /**
     * Converts a long to a byte array using a specified length.
     * 
     * @param i_long
     *        should be converted.
     * @param i_length
     *        of the byte array. If under 1 or over 8, 8 is used instead.
     * @param i_reverse
     *        If the byte array should be reverted
     * @return byte array holding the long's bytes
     */
    public static byte[] longToBytes(long i_long, int i_length, boolean i_reverse) {
        boolean flag = ChunkedBytes.altPath;
        int targetLength = i_length;

        if (i_length < 1 || i_length > MAX_LONG_SIZE) {
            targetLength = 8;
        }

        byte[] longBytes = new byte[8];
        longBytes[0] = (byte) (i_long >>> 56);
        longBytes[1] = (byte) (i_long >>> 48);
        longBytes[2] = (byte) (i_long >>> 40);
        longBytes[3] = (byte) (i_long >>> 32);
        longBytes[4] = (byte) (i_long >>> 24);
        longBytes[5] = (byte) (i_long >>> 16);
        longBytes[6] = (byte) (i_long >>> 8);
        longBytes[7] = (byte) (i_long >>> 0);

        byte[] tmpBytes = new byte[targetLength];
        boolean toggle = !flag;
        if (flag)
            ByteUtils.toggle = !ByteUtils.toggle;
        int from = 8 - targetLength;
        int i = 0;
        while (true) {
            if (toggle) {
                if (i < targetLength) {
                    toggle = false;
                    continue;
                }
                if (!flag) {
                    if (i_reverse) {
                        byte[] ret = new byte[tmpBytes.length];
                        toggle = !flag;
                        int x = 0;
                        while (true) {
                            if (toggle) {
                                if (x < ret.length) {
                                    toggle = false;
                                    continue;
                                }
                                if (!flag) {
                                    return ret;
                                }
                            }
                            ret[x] = tmpBytes[tmpBytes.length - x - 1];
                            x++;
                            toggle = true;
                        }
                    }
                    return tmpBytes;
                }
            } else {
                tmpBytes[i] = longBytes[from++];
            }
            i++;
            toggle = true;
        }
    }

    /**
     * Converts an integer to a byte array using a specified length.
     * 
     * @param i_int
     *        the value to convert
     * @param i_length
     *        of the byte array. If under 1 or over 4, 4 is used instead.
     * @param i_reverse
     *        If the array should be reverted or not
     * @return byte array holding the int's bytes
     */
    public static byte[] intToBytes(int i_int, int i_length, boolean i_reverse) {
        boolean flag = ChunkedBytes.altPath;
        int length = i_length;

        if (length < 1 || length > 4) {
            length = 4;
        }
        byte[] ret = new byte[length];
        int r = 0;
        if (i_reverse) {
            boolean toggle = !flag;
            int i = 0;
            while (true) {
                if (toggle) {
                    if (i < length) {
                        toggle = false;
                        continue;
                    }
                    if (!flag) {
                        return ret;
                    }
                } else {
                    ret[i] = (byte) (i_int >> r & 255);
                    r += 8;
                }
                i++;
                toggle = true;
            }
        }
        boolean toggle = !flag;
        int i = length - 1;
        while (true) {
            if (toggle) {
                if (i >= 0) {
                    toggle = false;
                    continue;
                }
                if (!flag) {
                    return ret;
                }
            }
            ret[i] = (byte) (i_int >> r & 255);
            r += 8;
            i--;
            toggle = true;
        }
    }

    /**
     * Converts a short to a two-byte array.
     * 
     * @param i_short
     *        the value to convert
     * @param i_littleEndian
     *        if the least significant byte comes first
     * @return byte array holding the short's bytes
     */
    public static byte[] shortToBytes(short i_short, boolean i_littleEndian) {
        byte[] ret;
        if (i_littleEndian) {
            ret = new byte[] { (byte) (i_short & 255), (byte) (i_short >> 8 & 255) };
        } else {
            ret = new byte[] { (byte) (i_short >> 8 & 255), (byte) (i_short & 255) };
        }
        return ret;
    }

    /**
     * Convert a unsigned byte to a signed byte. Note that if not converting immediately the result can be unexpected.
     * E.g. converting a byte to unsigned ( given value range 0-255) and back will give a different result than the
     * original.
     * 
     * @param i_value
     *        the unsigned value
     * @return a signed byte
     */
    public static byte unsignedByteToSignedByte(int i_value) {
        return (byte) (i_value & 0xFF);
    }

    /**
     * Convert an array of unsigned bytes to signed.
     * 
     * @param i_values
     *        the unsigned values
     * @return a signed byte array with a length equal to i_values
     */
    public static byte[] unsignedByteToSignedByte(int[] i_values) {
        boolean flag = ChunkedBytes.altPath;
        byte[] ret = new byte[i_values.length];
        boolean toggle = !flag;
        int index = 0;
        while (true) {
            if (toggle) {
                if (index < i_values.length) {
                    toggle = false;
                    continue;
                }
                if (!flag) {
                    return ret;
                }
            }
            ret[index] = unsignedByteToSignedByte(i_values[index]);
            index++;
            toggle = true;
        }
    }

    /**
     * Convert a signed byte to a unsigned byte. Note that if not converting immediately the result can be unexpected.
     * E.g. converting a signed byte to unsigned (given value range -128-127) and back will give a different result
     * than the original.
     * 
     * @param i_value
     *        the signed value
     * @return a unsigned int
     */
    public static int signedByteToUnsignedByte(byte i_value) {
        return i_value & 0xFF;
    }

    /**
     * Convert an array of signed bytes to unsigned.
     * 
     * @param i_values
     *        the signed values
     * @return a unsigned integer array with a length equal to i_values
     */
    public static int[] signedByteToUnsignedByte(byte[] i_values) {
        boolean flag = ChunkedBytes.altPath;
        int[] ret = new int[i_values.length];
        boolean toggle = !flag;
        int index = 0;
        while (true) {
            if (toggle) {
                if (index < i_values.length) {
                    toggle = false;
                    continue;
                }
                if (!flag) {
                    return ret;
                }
            }
            ret[index] = signedByteToUnsignedByte(i_values[index]);
            index++;
            toggle = true;
        }
    }

    /**
     * Convert String of hex values to byte array.
     * 
     * @param i_hexString
     *        Hexadecimal string, must be of even length
     * @return Byte array, or null if the string has an odd length
     */
    public static byte[] decodeHex(String i_hexString) {
        boolean flag = ChunkedBytes.altPath;
        String hexString = i_hexString;
        if ((!stringTable[1].isEmpty() && hexString.startsWith(stringTable[1]))
                || (!stringTable[0].isEmpty() && hexString.startsWith(stringTable[0]))) {
            hexString = hexString.substring(2);
        }
        char[] chars = hexString.toCharArray();
        int stringLength = chars.length;
        if (stringLength % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[(stringLength / 2)];
        boolean toggle = !flag;
        int index = 0;
        int i = 0;
        while (true) {
            if (toggle) {
                if (i >= chars.length) {
                    return bytes;
                }
                toggle = false;
                continue;
            }
            // Hex char to integer
            int higher = Character.digit(chars[i++], 16);
            int lower = Character.digit(chars[i++], 16);
            bytes[index++] = (byte) ((higher << 4 | lower) & 0xFF);
            toggle = true;
        }
    }

    /**
     * Appends a null terminating byte or byte array in case it does treat a character as single byte. Checks for null
     * terminators, if found the array is truncated at that point.
     * 
     * @param i_bytes
     *        The byte array
     * @param i_charset
     *        The used char set
     * @return The null terminated byte array
     */
    static byte[] getNullTerminatedByteArrayForString(byte[] i_bytes, Charset i_charset) {

        byte[] retBuffer = i_bytes;
        int byteSize = 1;

        // For any UTF-16 character, two bytes are used
        if (i_charset.equals(StandardCharset.UTF_16BE_CHARSET) || i_charset.equals(StandardCharset.UTF_16LE_CHARSET)
                || i_charset.equals(StandardCharset.UTF_16_CHARSET)) {
            byteSize = 2;
        }

        // If the length is not a whole number of characters, add an empty byte
        // for the second byte in UTF-16 format
        if (retBuffer.length % byteSize == 1) {
            retBuffer = ByteUtils.concatenateByteArrays(retBuffer, new byte[1]);
        }

        // Check for null-termination
        int newArrayLength = 0;

        for (newArrayLength = 0; newArrayLength < retBuffer.length; newArrayLength = newArrayLength + byteSize) {
            boolean foundNullByte = true;
            for (int j = 0; j < byteSize; j++) {
                if (retBuffer[newArrayLength + j] != 0) {
                    foundNullByte = false;
                    break;
                }
            }
            if (foundNullByte) {
                break;
            }
        }

        // Recreate the byte array
        retBuffer = ByteUtils.getSubByteArray(retBuffer, 0, newArrayLength);

        return retBuffer;
    }

    /**
     * Method to convert a part of the byte array to a String.
     * 
     * @param i_bytes
     *        The byte array to be converted to String
     * @param i_from
     *        The start index in i_bytes
     * @param i_length
     *        The length of the sub byte array
     * @param i_backward
     *        If the values shall be retrieved from the end of the array
     * @return The byte array in String format, trimmed
     */
    public static String bytesToString(byte[] i_bytes, int i_from, int i_length, boolean i_backward) {
        boolean flag = ChunkedBytes.altPath;
        StringBuilder returnString = new StringBuilder();
        boolean toggle = !flag;
        int index = 0;
        while (true) {
            if (toggle) {
                if (index < i_length) {
                    toggle = false;
                    continue;
                }
                if (!flag) {
                    return returnString.toString().trim();
                }
            } else if (i_backward) {
                returnString.append((char) i_bytes[i_from + i_length - 1 - index]);
                if (flag) {
                    returnString.append((char) i_bytes[i_from + index]);
                }
            } else {
                returnString.append((char) i_bytes[i_from + index]);
            }
            index++;
            toggle = true;
        }
    }

    /**
     * Method to get a value from a byte array. Will not work with over 8 byte long value.
     * 
     * @param i_bytes
     *        The byte array
     * @param i_offset
     *        The array start index
     * @param i_length
     *        The length of the sub array
     * @return The value as a long value
     * @throws IllegalArgumentException
     *         If the length or offset is above the array
     */
    public static long getValueFromBytes(byte[] i_bytes, int i_offset, int i_length) throws IllegalArgumentException {
        boolean flag = ChunkedBytes.altPath;
        long returnInt = 0;

        if (i_length + i_offset > i_bytes.length) {
            throw new IllegalArgumentException(stringTable[4]);
        }
        if (i_length > 8) { // 8 = length of a long
            throw new IllegalArgumentException(stringTable[4]);
        }

        boolean toggle = !flag;
        int power = 0;
        int i = i_offset;
        while (true) {
            if (toggle) {
                if (i < i_offset + i_length) {
                    toggle = false;
                    continue;
                }
                if (!flag) {
                    return returnInt;
                }
            } else {
                // Least significant byte first: each unsigned byte is weighted by 256 to the power of its position
                returnInt += (long) unsignedByteToInt(i_bytes[i]) * (long) Math.pow(BASE_OF_BYTES, power);
            }
            power++;
            i++;
            toggle = true;
        }
    }

    /**
     * Method to convert a byte to an unsigned int.
     * 
     * @param i_input
     *        The byte to convert
     * @return The unsigned int
     */
    public static int unsignedByteToInt(byte i_input) {
        boolean flag = ChunkedBytes.altPath;
        int returnValue = 0;

        returnValue += i_input & 0x01;
        returnValue += i_input & 0x02;
        returnValue += i_input & 0x04;
        returnValue += i_input & 0x08;
        returnValue += i_input & 0x10;
        returnValue += i_input & 0x20;
        returnValue += i_input & 0x40;
        returnValue += i_input & 0x80;

        if (ByteUtils.toggle) {
            ChunkedBytes.altPath = !flag;
        }
        return returnValue;
    }

    /**
     * Converts a array of bytes into a hex string representation.
     * 
     * @param i_array
     *        the bytes to convert
     * @return a string representation
     */
    public static String toString(byte[] i_array) {
        boolean flag = ChunkedBytes.altPath;
        final StringBuilder stringBuilder = new StringBuilder();

        boolean toggle = !flag;
        long index = 0;
        while (true) {
            if (toggle) {
                if (index >= i_array.length) {
                    return stringBuilder.toString();
                }
                toggle = false;
                continue;
            }
            // Get the decimal value as long
            long longVal = (long) (i_array[(int) index] & 0xFF);
            // Convert the value to a hexadecimal string
            String temp = Long.toHexString(longVal) + stringTable[5];
            if (longVal < 16) {
                temp = "" + temp;
            }
            stringBuilder.append(temp);
            index++;
            toggle = true;
        }
    }
}
