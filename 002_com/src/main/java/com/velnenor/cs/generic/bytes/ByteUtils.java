package com.velnenor.cs.generic.bytes;

import com.velnenor.cs.generic.array.ArrayUtils;
import com.velnenor.cs.generic.charset.StandardCharset;

import java.math.BigInteger;
import java.nio.charset.Charset;

/**
 * Provides some byte manipulation functions from and to byte-array representation.
 */
public final class ByteUtils {
    /**
     * Lowercase digits used by encodeHex, indexed by nibble value 0..15.
     */
    @SuppressWarnings("PMD.ArrayIsStoredDirectly")
    private static char[] HEX_CHARS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };

    public static final int MAX_LONG_SIZE = 8;
    /**
     * Used by getValueFromBytes as the weight of each byte position: 256^k.
     */
    public static final int BASE_OF_BYTES = 0x100;

    private ByteUtils() {
    }

    /**
     * Encode a string as a byte array.
     *
     * @param stringData the string to be encoded
     * @param length the length of the string after encoding (applies only to non-null terminated
     *            strings)
     * @param characterSet the character set to encode
     * @param nullTerminate should the string be null terminated
     * @return the byte array encoded from the string
     */
    public static byte[] stringToBytes(String stringData, int length, Charset characterSet,
            boolean nullTerminate) {
        // non-blocking function
        if (stringData == null) {
            return null;
        }

        byte[] data = stringData.getBytes(characterSet);

        // A negative length means no limit. The limit counts encoded bytes, so a multi-byte
        // character can be cut.
        if (length >= 0 && data.length > length) {
            byte[] tmp = new byte[length];
            System.arraycopy(data, 0, tmp, 0, length);
            data = tmp;
        }

        // The terminator is added after truncation, so the result can be one or two bytes longer
        // than length.
        if (nullTerminate) {
            data = addNullTerminatedBytes(data, characterSet);
        }

        return data;
    }

    private static byte[] addNullTerminatedBytes(byte[] data, Charset characterSet) {
        // The terminator is one zero byte, or two for the UTF-16 charsets. This matches the code
        // unit size that getNullTerminatedByteArrayForString scans for.
        byte[] format = new byte[1];
        if (characterSet.equals(StandardCharset.UTF_16BE_CHARSET)
                || characterSet.equals(StandardCharset.UTF_16LE_CHARSET)
                || characterSet.equals(StandardCharset.UTF_16_CHARSET)) {
            format = new byte[2];
        }
        return concatenateByteArrays(data, format);
    }

    @SuppressWarnings("PMD.AvoidArrayLoops")
    public static byte[] concatenateByteArrays(byte[] data1, byte[] data2) {
        byte[] combine = (byte[]) null;
        // A null data1 is treated as empty; the result is always a fresh array.
        if (data1 == null && data2 != null) {
            combine = new byte[data2.length];
            for (int i = 0; i < data2.length; ++i) {
                combine[i] = data2[i];
            }
        } else if (data1 != null && data2 != null) {
            combine = new byte[data1.length + data2.length];
            for (int i = 0; i < data1.length; ++i) {
                combine[i] = data1[i];
            }

            for (int i = 0; i < data2.length; ++i) {
                combine[data1.length + i] = data2[i];
            }
        }
        return combine;
    }

    /**
     * Decode a byte array into a string.
     *
     * @param bytes the byte array to be converted
     * @param characterSet the character set to decode
     * @param nullTerminated does the byte array include an null characters
     * @return the decoded string
     */
    public static String bytesToString(byte[] bytes, Charset characterSet, boolean nullTerminated) {
        // non-blocking function

        byte[] data = bytes;
        if (data == null) {
            return null;
        }

        if (nullTerminated) {
            // Drops everything from the first zero code unit on before decoding.
            data = getNullTerminatedByteArrayForString(data, characterSet);
        }

        return new String(data, characterSet);
    }

    /**
     * Converts a signed byte to a hexadecimal string.
     *
     * @param byteToConvert the signed byte to convert.
     * @return a hexadecimal string corresponding to <code>byteToConvert</code>.
     */
    public static String byteToHexString(byte byteToConvert) {
        String retVal = Integer.toHexString(byteToConvert & 0xFF).toUpperCase();
        if (retVal.length() < 2) {
            retVal = "0" + retVal;
        }
        return retVal;
    }

    /**
     * Convert a byte array to a hexadecimal string of the form "hh hh hh ..." with hh representing
     * the hex value of each byte.
     *
     * @param data array of bytes to convert.
     * @param maxChars the maximum number of bytes to convert. If zero, the value is ignored.
     * @return a hexadecimal string corresponding to <code>data</code>.
     */
    public static String bytesToHexString(byte[] data, int maxChars) {

        if (data == null) {
            return null;
        }

        // Output is uppercase pairs, each followed by a space: {0x0A, 0xFF, 0x01} gives "0A FF 01
        // ". With maxChars 2, the trailing space is replaced and the result is "0A FF...".
        StringBuilder sb = new StringBuilder();
        int bytesToConvert = data.length;

        if (maxChars != 0) {
            if (bytesToConvert > maxChars) {
                bytesToConvert = maxChars;
            }
        }

        for (int i = 0; i < bytesToConvert; i++) {
            sb.append(byteToHexString(data[i]));
            sb.append(" ");
        }

        if (bytesToConvert < data.length) {
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            sb.append("...");
        }
        return sb.toString();
    }

    /**
     * Extracts a sub-array from the specified byte array starting with start byte position and
     * continuing for size length.
     *
     * @param data the byte array from which to copy
     * @param start the copy start position
     * @param size the number of bytes to copy
     * @return a byte array of size length
     */
    public static byte[] getSubByteArray(byte[] data, int start, int size) {
        // non-blocking function
        if (data == null || start < 0 || size < 0) {
            return null;
        }
        // A whole-array request returns data itself, not a copy. Other requests copy, and start +
        // size beyond data.length throws ArrayIndexOutOfBoundsException.
        if (start == 0 && size == data.length) {
            return data;
        }

        byte[] extrArray = new byte[size];
        int index = 0;
        for (int i = 0; i < size; i++) {
            index = start + i;
            extrArray[i] = data[index];
        }
        return extrArray;
    }

    /**
     * Returns a reversed copy; data is left unchanged.
     */
    public static byte[] swapByteOrder(byte[] data) {
        byte[] value = new byte[data.length];
        int index = value.length - 1;
        for (int i = 0; i < data.length; i++) {
            value[index] = data[i];
            index--;
        }
        return value;
    }

    public static long bytesToLong(byte[] data, boolean mswFirst) {
        // non-blocking function
        if (data == null) {
            return 0;
        }

        byte[] b = data;
        // BigInteger reads big-endian, so mswFirst true means data[0] is the least significant
        // byte. Example {0x01, 0x02}: false gives 258, true gives 513.
        if (mswFirst) {
            b = swapByteOrder(data);
        }

        int length = b.length;

        // Zero padding on the high side keeps results from shorter arrays non-negative. It also
        // keeps BigInteger from seeing an empty array. Only a full 8 bytes can yield a negative
        // value.
        if (length < 8) {
            byte[] padding = new byte[8 - length];
            b = ArrayUtils.concatenateByteArrays(padding, b);
        }

        // Arrays longer than 8 bytes keep only the low 64 bits.
        return new BigInteger(b).longValue();
    }

    /**
     * Converts a binary encoded short value (e.g. byte[2]) into its short value.
     *
     * @param data the byte array to convert to a short value
     * @param msbFirst <code>true</code> if <code>data[0]</code> holds the least significant byte
     * @return the calculated short value from <code>data</code>
     */
    public static short bytesToShort(byte[] data, boolean msbFirst) {

        if (data.length != 2) {
            throw new IllegalArgumentException("Wrong length of byte-encoded short value, was "
                    + data.length + ", expected 2.");
        }
        // msbFirst true treats data[0] as the low byte, so {0xAE, 0x3C} gives 0x3CAE = 15534.
        // false gives 0xAE3C as a signed short.
        if (msbFirst) {
            return (short) ((data[0] & 0x00FF) | ((data[1] & 0x00FF) << 8));
        } else {
            return (short) ((data[1] & 0x00FF) | ((data[0] & 0x00FF) << 8));
        }

    }

    /**
     * Converts an array of bytes into an array of characters representing the hexadecimal values of
     * each byte in order.
     *
     **/
    public static String encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        int index = 0;
        for (int i = 0; i < data.length; i++) {
            // The mask keeps bits 4..7 after sign extension, so >>> 4 yields 0..15. For example,
            // 0xAB gives "ab".
            out[index++] = HEX_CHARS[(0xF0 & data[i]) >>> 4];
            out[index++] = HEX_CHARS[0x0F & data[i]];
        }

        return new String(out);
    }

    public static int bytesToInt(byte[] data, boolean mswFirst) {
        // non-blocking function
        if (data == null) {
            return 0;
        }

        byte[] b = data;
        if (mswFirst) {
            b = swapByteOrder(data);
        }

        int length = b.length;

        // Same padding rule as bytesToLong with a 4-byte width: fewer than 4 bytes never give a
        // negative result.
        if (length < 4) {
            byte[] padding = new byte[4 - length];
            b = ArrayUtils.concatenateByteArrays(padding, b);
        }

        return new BigInteger(b).intValue();
    }

    /**
     * Converts <code>value</code> to a byte array representation.
     *
     * @param value the value to be converted
     * @param length the desired length in bytes in the array
     * @param msbFirst <code>true</code> to place the least significant byte first
     * @return a byte array representing <code>value</code>
     */
    public static byte[] longToBytes(long value, int length, boolean msbFirst) {
        int format = length;
        // Lengths outside 1..8 fall back to 8 bytes.
        if (length < 1 || length > 8) {
            format = MAX_LONG_SIZE;
        }

        // Big-endian image of value. The lowest format bytes are taken from its tail, so higher
        // bytes are dropped. Example 0x01020304 with length 2 gives {0x03, 0x04}, or {0x04, 0x03}
        // with msbFirst true.
        byte[] tempByteArray = new byte[MAX_LONG_SIZE];

        tempByteArray[0] = (byte) (value >>> 56);
        tempByteArray[1] = (byte) (value >>> 48);
        tempByteArray[2] = (byte) (value >>> 40);
        tempByteArray[3] = (byte) (value >>> 32);
        tempByteArray[4] = (byte) (value >>> 24);
        tempByteArray[5] = (byte) (value >>> 16);
        tempByteArray[6] = (byte) (value >>> 8);
        tempByteArray[7] = (byte) (value >>> 0);

        byte[] retValBuffer = new byte[format];
        int startIndex = MAX_LONG_SIZE - format;

        @SuppressWarnings("PMD.AvoidArrayLoops")
        int index = startIndex;
        for (int i = 0; i < format; i++) {
            retValBuffer[i] = tempByteArray[index];
            index++;
        }

        if (msbFirst) {
            byte[] returnValue = new byte[retValBuffer.length];
            for (int i = 0; i < returnValue.length; i++) {
                returnValue[i] = retValBuffer[(returnValue.length - i) - 1];
            }
            return returnValue;
        } else {
            return retValBuffer;
        }
    }

    /**
     * Converts <code>value</code> to a byte array representation
     *
     * @param value the value to be converted
     * @param length the desired length in bytes in the array
     * @param msbFirst <code>true</code> to place the least significant byte first
     * @return a byte array representing <code>value</code>
     */
    @SuppressWarnings("PMD.AvoidArrayLoops")
    public static byte[] intToBytes(int value, int length, boolean msbFirst) {
        int format = length;
        // Lengths outside 1..4 fall back to 4.
        if (length < 1 || length > 4) {
            format = 4;
        }

        byte[] retValBuffer = new byte[format];
        int bytePosition = 0;

        // Same order rule as longToBytes: true writes the least significant byte first. For
        // example, 0x01020304 with length 2 gives {0x04, 0x03}; higher bytes are dropped.
        if (msbFirst) {
            for (int i = 0; i < format; i++) {
                retValBuffer[i] = (byte) ((value >> bytePosition) & 0xFF);
                bytePosition += 8;
            }
        } else {
            for (int i = format - 1; i >= 0; i--) {
                retValBuffer[i] = (byte) ((value >> bytePosition) & 0xFF);
                bytePosition += 8;
            }
        }
        return retValBuffer;
    }

    /**
     * Converts <code>value</code> to a byte array representation.
     *
     * @param value the <code>short</code> value you want to convert into a byte array.
     * @param msbFirst <code>true</code> to place the least significant byte first, otherwise
     * <code>false</code>. As an example, passing <code>15534</code> as <code>value</code> will
     * result in either <code>{0xAE, 0x3C}</code> (if this value is <code>true</code>) or
     * <code>{0x3C, 0xAE}</code>.
     * @return a byte array representing <code>value</code> as a <code>short</code>.
     */
    public static byte[] shortToBytes(short value, boolean msbFirst) {
        byte[] returnValue = null;
        if (msbFirst) {
            returnValue = new byte[2];
            returnValue[0] = (byte) (value & 0xFF);
            returnValue[1] = (byte) ((value >> 8) & 0xFF);
        } else {
            returnValue = new byte[2];
            returnValue[0] = (byte) ((value >> 8) & 0xFF);
            returnValue[1] = (byte) (value & 0xFF);
        }
        return returnValue;
    }

    public static byte unsignedByteToSignedByte(int ub) {
        // Keeps the low 8 bits: 200 gives -56, and 256 gives 0.
        return (byte) ((ub & 255));
    }

    public static byte[] unsignedByteToSignedByte(int[] ubs) {
        byte[] returnValue = new byte[ubs.length];
        for (int i = 0; i < ubs.length; i++) {
            returnValue[i] = unsignedByteToSignedByte(ubs[i]);
        }
        return returnValue;
    }

    public static int signedByteToUnsignedByte(byte sb) {
        // Result is in 0..255; for example, -1 gives 255.
        return (int) (sb & 255);
    }

    public static int[] signedByteToUnsignedByte(byte[] sbs) {
        int[] returnValue = new int[sbs.length];
        for (int i = 0; i < sbs.length; i++) {
            returnValue[i] = signedByteToUnsignedByte(sbs[i]);
        }
        return returnValue;
    }

    /**
     * Creates a byte array from a string containing hex values
     *
     * @param data the hexadecimal string (can be prefixed with <code>0x</code>)
     * @return byte array or null in case of wrong string
     */
    public static byte[] decodeHex(String data) {
        String enc = data;
        // Only one prefix is removed, and an empty string gives an empty array.
        if (enc.startsWith("0x") || enc.startsWith("0X")) {
            enc = enc.substring(2);
        }

        char[] td = enc.toCharArray();

        // Each byte needs two digits, so an odd digit count returns null.
        if ((td.length % 2) != 0) {
            return null;
        }

        byte[] out = new byte[td.length / 2];
        int index = 0;
        for (int i = 0; i < td.length;) {

            // The first i++ reads the high nibble:
            // "1aFF" gives {0x1A, 0xFF}.
            int high = Character.digit(td[i++], 16);
            int low = Character.digit(td[i++], 16);
            if (high < 0 || low < 0) {
                return null;
            }
            out[index] = (byte) (((high << 4) | low) & 0xFF);
            index++;
        }

        return out;
    }

    /**
     * Removes the NULL terminated character from a byte-encoded string.
     */
    @SuppressWarnings("PMD.AvoidArrayLoops")
    static byte[] getNullTerminatedByteArrayForString(byte[] data, Charset characterSet) {
        int pos = 0;
        byte[] bytesArray = data;

        int characterSize = 1;
        if (characterSet.equals(StandardCharset.UTF_16BE_CHARSET)
                || characterSet.equals(StandardCharset.UTF_16LE_CHARSET)
                || characterSet.equals(StandardCharset.UTF_16_CHARSET)) {
            characterSize = 2;
        }

        // Pads with a zero byte so the inner loop's pos + i stays in range for UTF-16 data of odd
        // length.
        if (bytesArray.length % characterSize == 1) {
            // Uneven number of bytes when characterSize = 2, which is
            // an error
            bytesArray = ByteUtils.concatenateByteArrays(bytesArray, new byte[1]);
        }
        // Scans whole code units aligned to characterSize, so a zero byte inside a non-zero UTF-16
        // unit does not end the string. Example: UTF-16BE {0x00, 0x41, 0x00, 0x00} keeps the first
        // two bytes. With no terminator, the whole (possibly padded) array is returned.
        while (pos < bytesArray.length) {
            boolean zeroChar = true;
            for (int i = 0; i < characterSize; i++) {
                if (bytesArray[pos + i] != 0) {
                    zeroChar = false;
                    break;
                }
            }
            if (zeroChar) {
                break;
            }
            pos += characterSize;
        }

        return getSubByteArray(bytesArray, 0, pos);
    }

    /**
     * Each byte becomes one char directly, with no charset. isMSBFirst true reads the range
     * backwards. trim then strips leading and trailing chars up to a space, including zero bytes.
     */
    public static String bytesToString(byte[] data, int start, int length, boolean isMSBFirst) {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < length; i++) {
            if (isMSBFirst) {
                stringBuilder.append((char) data[length + start - 1 - i]);
            } else {
                stringBuilder.append((char) data[start + i]);
            }
        }

        String retVal = stringBuilder.toString();
        retVal = retVal.trim();
        return retVal;
    }

    public static long getValueFromBytes(byte[] values, int offset, int length) {
        long stayvalue;
        long returnvalue = 0;
        double loop = 0;
        // length + offset must not exceed values.length, and at most 8 bytes fit in the long.
        if ((length + offset) > values.length) {
            throw new IllegalArgumentException("Too many bytes in the calculation!");
        } else if (length > MAX_LONG_SIZE) {
            throw new IllegalArgumentException("Too many bytes in the calculation!");
        } else {
            // Little-endian: values[offset] is least significant. Example {0x34, 0x12} with offset
            // 0 and length 2 gives 0x1234 = 4660. Powers of 256 up to 256^7 are exact in a double.
            for (int i = offset; i < (offset + length); i++) {
                stayvalue = unsignedByteToInt(values[i]);
                stayvalue = stayvalue * ((long) Math.pow(BASE_OF_BYTES, loop));
                returnvalue = returnvalue + stayvalue;
                loop++;
            }
        }

        return returnvalue;
    }

    public static int unsignedByteToInt(byte b) {
        // Summing the eight masked bits equals b & 0xFF, in the range 0..255.
        return 0 + (b & 0x01) + (b & 0x02) + (b & 0x04) + (b & 0x08) + (b & 0x10) + (b & 0x20)
                + (b & 0x40) + (b & 0x80);
    }

    /**
     * Converts a byte array to a string of comma-separated hexadecimal values.
     *
     */
    public static String toString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (long i = 0; i < data.length; i++) {
            long value = data[(int) i] & 0xFF;
            String str = Long.toHexString(value);
            // Every value, the last included, is followed by ", ": {0x0A, 0xFF} gives "0a, ff, ".
            str = str + ", ";
            if (value < 0x10) {
                str = "0" + str;
            }
            sb.append(str);
        }

        return sb.toString();

    }

    /**
     * Splits the data into packets of at most <code>packetSize</code> bytes each.
     *
     */
    public static byte[][] splitByteArray(byte[] buffer, int packetSize) {
        // non-blocking function
        if (buffer == null) {
            return (byte[][]) null;
        }

        byte[][] returnValue = null;
        byte[] workArray = buffer;
        int numberOfDataToSend = buffer.length;

        /*
         * find out how many packages we have
         */
        if (numberOfDataToSend <= packetSize) {
            // Data that fits in one packet is still copied, so the result never shares buffer.
            returnValue = new byte[1][buffer.length];
            System.arraycopy(buffer, 0, returnValue[0], 0, buffer.length);
            return returnValue;
        }
        // packetSize must be positive once the data exceeds it; zero throws ArithmeticException
        // here. Example: 10 bytes with size 4 gives 2 full packets plus a remainder of 2, so 3
        // packets.
        int numberOfPackages = numberOfDataToSend / packetSize;
        int remainder = numberOfDataToSend % packetSize;

        if (remainder > 0) {
            numberOfPackages++;
        }

        int currentPackageSize = packetSize;
        int fromOffset = 0;
        returnValue = new byte[numberOfPackages][];

        /*
         * put data in packages of packetSize
         */
        for (int i = 0; i < returnValue.length; i++) {
            // Only the last packet shrinks, to the bytes still left.
            currentPackageSize = Math.min(currentPackageSize, workArray.length - fromOffset);
            returnValue[i] = new byte[currentPackageSize];
            System.arraycopy(workArray, fromOffset, returnValue[i], 0, currentPackageSize);
            fromOffset += currentPackageSize;
        }

        return returnValue;
    }
}
