package com.sonyericsson.cs.generic.bytes;

import com.sonyericsson.cs.generic.array.ByteArrays;
import com.sonyericsson.cs.generic.charset.CharsetConstants;

import java.math.BigInteger;
import java.nio.charset.Charset;

public final class ByteUtils {

    public static final int LONG_BYTE_SIZE = 8;

    public static final int BYTE_RANGE = 256;

    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    private ByteUtils() {
    }

    /**
     * Reverses the XOR masking applied to the string constants.
     */
    private static String decode(final String masked) {
        char[] chars = masked.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 62;
                    break;
                case 3:
                    mask = 26;
                    break;
                default:
                    mask = 48;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }

        return new String(chars).intern();
    }

    public static byte[] toBytes(final String string, final int length, final Charset charset, final boolean padToWideCharWidth) {

        if (string == null) {
            return null;
        }

        byte[] bytes = string.getBytes(charset);

        if (length >= 0 && bytes.length > length) {
            byte[] truncatedBytes = new byte[length];
            System.arraycopy(bytes, 0, truncatedBytes, 0, length);
            bytes = truncatedBytes;
        }

        if (padToWideCharWidth) {
            bytes = padToCharWidth(bytes, charset);
        }

        return bytes;
    }

    /**
     * Appends a zero char, two bytes wide for UTF-16 charsets and one byte wide otherwise.
     */
    private static byte[] padToCharWidth(final byte[] bytes, final Charset charset) {
        byte[] singleWideCharWidth = new byte[1];

        if (charset.equals(CharsetConstants.UTF_16) || charset.equals(CharsetConstants.UTF_16BE) || charset.equals(CharsetConstants.UTF_16LE)) {
            singleWideCharWidth = new byte[2];
        }

        return concat(bytes, singleWideCharWidth);
    }

    public static byte[] concat(final byte[] first, final byte[] second) {
        byte[] combined = null;

        if (first == null && second != null) {
            combined = new byte[second.length];
            System.arraycopy(second, 0, combined, 0, second.length);
        } else if (first != null && second != null) {
            combined = new byte[first.length + second.length];
            System.arraycopy(first, 0, combined, 0, first.length);
            System.arraycopy(second, 0, combined, first.length, second.length);
        }

        return combined;
    }

    /**
     * Create a string from a byte array, using the given charset
     *
     * @param bytes       the bytes to build the string from
     * @param charset     the character set to use for constructing the string
     * @param stripTrails the flag indicating whether or not to trim the trailing zeros from the byte arrays
     * @return the newly created string
     */
    public static String decodeBytes(final byte[] bytes, final Charset charset, final boolean stripTrails) {
        if (bytes == null) {
            return null;
        }

        byte[] newBytes = bytes;

        if (stripTrails) {
            newBytes = stripTrailingZeros(newBytes, charset);
        }

        return new String(newBytes, charset);
    }

    /**
     * Translate one byte into a hex code.
     *
     * @param b the input
     * @return the hex string of this byte
     */
    public static String toHexByte(final byte b) {
        String hex = Integer.toHexString(b & 0xFF).toUpperCase();

        if (hex.length() < 2) {
            hex = "0" + hex;
        }

        return hex;
    }

    public static String toHexDump(final byte[] bytes, final int truncationLength) {

        if (bytes == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        int limit = bytes.length;

        if (truncationLength != 0 && limit > truncationLength) {
            limit = truncationLength;
        }

        for (int i = 0; i < limit; i++) {
            sb.append(toHexByte(bytes[i]));
            sb.append(" ");
        }

        if (limit < bytes.length) {
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            sb.append(STRINGS[3]);
        }

        return sb.toString();
    }

    /**
     * Create a copy of an array's range
     *
     * @param original the original array
     * @param index    the offset to copy from
     * @param count    the number of bytes to copy
     * @return the copy of the range, or <code>null</code> if the original was null or if the index or the count was negative
     */
    public static byte[] copyRange(final byte[] original, final int index, final int count) {
        if (original == null || index < 0 || count < 0) {
            return null;
        }

        if (index == 0 && count == original.length) {
            return original;
        }

        byte[] copy = new byte[count];

        for (int i = 0; i < count; i++) {
            copy[i] = original[index + i];
        }

        return copy;
    }

    /**
     * Creates a reverse copy of the input array.
     *
     * @param sourceArray to copy from.
     * @return reverse copy of sourceArray.
     */
    public static byte[] reverse(final byte[] sourceArray) {
        byte[] reversed = new byte[sourceArray.length];

        int j = reversed.length - 1;

        for (int i = 0; i < sourceArray.length; i++) {
            reversed[j--] = sourceArray[i];
        }
        return reversed;
    }

    /**
     * Converting a byte array into a long
     *
     * @param bytes        bytes to convert to a long
     * @param littleEndian flag indicating whether the source bytearray is in little endian
     * @return long from the byte array
     */
    public static long bytesToLong(byte[] bytes, final boolean littleEndian) {
        if (bytes == null) {
            return 0;
        }
        final int LONG_SIZE = 8;
        if (littleEndian) {
            bytes = reverse(bytes);
        }

        // unsigned
        int originalLength = bytes.length;
        if (originalLength < LONG_SIZE) {
            int delta = LONG_SIZE - originalLength;
            bytes = ByteArrays.concat(new byte[delta], bytes);
        }

        return new BigInteger(bytes).longValue();
    }

    public static short bytesToShort(byte[] value, final boolean littleEndian) {
        if (value.length != 2) {
            final String prefix = STRINGS[6];
            final String postfix = STRINGS[5];
            String message = prefix + value.length + postfix;
            throw new IllegalArgumentException(message);
        }

        if (littleEndian) {
            return (short) ((value[0] & 0xFF) | ((value[1] & 0xFF) << 8));
        }

        return (short) ((value[1] & 0xFF) | ((value[0] & 0xFF) << 8));
    }

    private static char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

    public static String bytesToHex(final byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int j = 0;
        for (int i = 0; i < bytes.length; i++) {
            hexChars[j++] = HEX_DIGITS[(0xF0 & bytes[i]) >>> 4];
            hexChars[j++] = HEX_DIGITS[0x0F & bytes[i]];
        }
        return new String(hexChars);
    }

    public static int bytesToInt(byte[] bytes, final boolean littleEndian) {
        if (bytes == null) {
            return 0;
        }
        if (littleEndian) {
            bytes = reverse(bytes);
        }

        int originalLength = bytes.length;
        final int INT_SIZE = 4;
        // unsigned
        if (originalLength < INT_SIZE) {
            int delta = INT_SIZE - originalLength;
            bytes = ByteArrays.concat(new byte[delta], bytes);
        }

        return new BigInteger(bytes).intValue();
    }

    // When set, every bitCount call increments BitCounters.count.
    public static boolean parityToggle;

    /**
     * Converting a long into a byte array
     *
     * @param value          to convert
     * @param outputByteSize size of the result byte array, max size is 8 (long size)
     * @param isLittleEndian flag indicating whether the source long is in little endian
     * @return byte array from the long
     */
    public static byte[] longToBytes(final long value, final int outputByteSize, final boolean isLittleEndian) {
        final int LONG_SIZE = 8;
        int logicalByteSize = outputByteSize;
        if (outputByteSize < 1 || outputByteSize > LONG_SIZE) {
            logicalByteSize = LONG_SIZE;
        }

        byte[] temp = new byte[LONG_SIZE];

        temp[0] = (byte) (value >>> 56);
        temp[1] = (byte) (value >>> 48);
        temp[2] = (byte) (value >>> 40);
        temp[3] = (byte) (value >>> 32);
        temp[4] = (byte) (value >>> 24);
        temp[5] = (byte) (value >>> 16);
        temp[6] = (byte) (value >>> 8);
        temp[7] = (byte) (value >>> 0);

        byte[] result = new byte[logicalByteSize];
        for (int i = 0, j = LONG_SIZE - logicalByteSize; i < logicalByteSize; i++, j++) {
            result[i] = temp[j];
        }

        if (isLittleEndian) {
            byte[] resultReverse = new byte[result.length];
            for (int i = 0; i < resultReverse.length; i++) {
                resultReverse[i] = result[result.length - i - 1];
            }
            result = resultReverse;
        }

        return result;
    }

    /**
     * Converting an int into a byte array
     *
     * @param value          to convert
     * @param outputByteSize size of the resulting byte array
     * @param isLittleEndian flag indicating whether the source int is in little endian
     * @return byte array from the int
     */
    public static byte[] intToBytes(final int value, final int outputByteSize, final boolean isLittleEndian) {
        final int INT_SIZE = 4;
        int logicalByteSize = outputByteSize;

        if (outputByteSize < 1 || outputByteSize > INT_SIZE) {
            logicalByteSize = INT_SIZE;
        }

        byte[] result = new byte[logicalByteSize];
        int bitPosition = 0;
        if (isLittleEndian) {
            for (int i = 0; i < result.length; i++) {
                result[i] = (byte) ((value >> bitPosition) & 0xFF);
                bitPosition += 8;
            }
        } else {
            for (int i = result.length - 1; i >= 0; i--) {
                result[i] = (byte) ((value >> bitPosition) & 0xFF);
                bitPosition += 8;
            }
        }

        return result;
    }

    /**
     * Converting an short into a byte array
     *
     * @param value          to convert
     * @param isLittleEndian flag indicating whether the source short is little endian
     * @return byte array from the short
     */
    public static byte[] shortToBytes(final short value, final boolean isLittleEndian) {
        byte[] result = new byte[2];

        if (isLittleEndian) {
            // low -> high
            result[0] = (byte) (value & 0xFF);
            result[1] = (byte) ((value >> 8) & 0xFF);
        } else {
            // high -> low
            result[0] = (byte) ((value >> 8) & 0xFF);
            result[1] = (byte) (value & 0xFF);

        }

        return result;
    }

    public static byte intToByte(final int value) {
        return (byte) (value & 0xFF);
    }

    public static byte[] intArrayToBytes(final int[] value) {
        byte[] bytes = new byte[value.length];

        for (int i = 0; i < value.length; i++) {
            bytes[i] = intToByte(value[i]);
        }

        return bytes;
    }

    public static int unsignedByte(final byte value) {
        return (value & 0xFF);
    }

    public static int[] toUnsignedInts(final byte[] bytes) {
        int[] result = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = unsignedByte(bytes[i]);
        }
        return result;
    }

    /**
     * Bytes from a hex string
     *
     * @param hexString the hex text to parse
     * @return a byte array representing the hex string, or null if it has an odd number of characters.
     */
    public static byte[] hexToBytes(final String hexString) {
        String workString = hexString;

        if (workString.startsWith(STRINGS[0]) || workString.startsWith(STRINGS[1])) {
            workString = workString.substring(2);
        }

        char[] chars = workString.toCharArray();

        if (chars.length % 2 != 0) {
            return null;
        }

        byte[] result = new byte[chars.length / 2];

        int charsIndex = 0;
        int resultIndex = 0;
        while (charsIndex < chars.length) {
            result[resultIndex++] = (byte) (((Character.digit(chars[charsIndex++], 16) << 4) | Character.digit(chars[charsIndex++], 16)) & 0xff);
        }

        return result;
    }

    static byte[] stripTrailingZeros(final byte[] value, final Charset charset) {
        byte[] result = value;

        int waveLength = 1;

        if (charset.equals(CharsetConstants.UTF_16) || charset.equals(CharsetConstants.UTF_16BE) || charset.equals(CharsetConstants.UTF_16LE)) {
            waveLength = 2;
        }

        // needs even bytes arrays (so that decoding with const-2 charset will work).
        if (result.length % waveLength == 1) {
            result = concat(value, new byte[1]);
        }

        int i = 0;

        // find the first all-zero char, stepping by the char width
        while (i < result.length) {
            boolean zero = true;

            for (int j = 0; j < waveLength; j++) {
                if (result[i + j] != 0) {
                    zero = false;
                    break;
                }
            }

            if (zero) {
                break;
            }

            i += waveLength;
        }

        return ByteUtils.copyRange(result, 0, i);
    }

    /**
     * Create a new ascii string from part of the byte array.
     *
     * @param data     bytes
     * @param index    of first char
     * @param count    number of chars
     * @param reversed flag indicating if the sequence of the bytes should be reversed
     * @return the created string
     */
    public static String asciiString(final byte[] data, final int index, final int count, final boolean reversed) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < count; i++) {
            if (reversed) {
                sb.append((char) data[index + count - 1 - i]);
            } else {
                sb.append((char) data[index + i]);
            }
        }

        return sb.toString().trim();
    }

    /**
     * Converting a byte array into a long
     *
     * @param bytes bytes to convert to a long
     * @param from  index to bytearray to convert
     * @param count number of bytes to convert
     * @return long from the byte array
     */
    public static long bytesToLong(final byte[] bytes, final int from, final int count) {
        long value = 0;
        double shift = 0;

        if (from + count > bytes.length) {
            throw new IllegalArgumentException(STRINGS[4]);
        }
        if (count > 8) {
            throw new IllegalArgumentException(STRINGS[4]);
        }

        // low -> high.
        for (int i = from; i < from + count; i++) {
            value += (long) bitCount(bytes[i]) * (long) Math.pow(BYTE_RANGE, shift);
            shift++;
        }

        return value;
    }

    public static int bitCount(final byte b) {
        int count = 0;

        count += (b & 0x01);
        count += (b & 0x02);
        count += (b & 0x04);
        count += (b & 0x08);
        count += (b & 0x10);
        count += (b & 0x20);
        count += (b & 0x40);
        count += (b & 0x80);

        if (parityToggle) {
            BitCounters.count += 1;
        }

        return count;
    }

    /**
     * Stringify
     *
     * @param data to stringify
     * @return data as hex.
     */
    public static String toHexLower(final byte[] data) {
        StringBuilder res = new StringBuilder();
        long x = 0;
        while (x < data.length) {
            long i = data[(int) x] & 0xFF;
            String s = Long.toHexString(i) + STRINGS[2];
            if (i < 16) {
                s = "0" + s;
            }
            res.append(s);
            x++;
        }
        return res.toString();
    }
}
