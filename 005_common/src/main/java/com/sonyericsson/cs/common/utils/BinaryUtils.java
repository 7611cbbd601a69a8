package com.sonyericsson.cs.common.utils;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.logging.EventLogger;
import com.sonyericsson.cs.logging.EventLoggerFactory;
import com.sonyericsson.cs.logging.LogContext;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** Utility functions for binary data */
public abstract class BinaryUtils {

    /** Logger. */
    private static EventLogger logger;

    public static final int MODE_NONE = 0;

    public static final int MODE_ONE = 1;

    public static final int MODE_TWO = 2;

    private static char[] HEX_DIGITS;

    public static boolean toggled = false;

    /** Decoded string table. */
    private static final String[] strings;

    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        logger = EventLoggerFactory.getLogger();
        HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    }

    /** Decodes an entry of the string table by XOR-ing each character with a repeating key.
     * @param encoded
     * @return decoded string
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    /** Close the InputStream, ignoring any exception.
     * @param input
     */
    public static void closeInput(final InputStream input) {
        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /** Flush and close the OutputStream, ignoring any exception.
     * @param output
     */
    public static void flushAndCloseOutput(final OutputStream output) {
        if (output != null) {
            try {
                output.flush();
            } catch (IOException e) {
                // ignored
            }
            try {
                output.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    /** Close the OutputStream, ignoring any exception.
     * @param output
     */
    public static void closeOutput(final OutputStream output) {
        try {
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /** Close the Writer, ignoring any exception.
     * @param writer
     */
    public static void closeWriter(final Writer writer) {
        try {
            if (writer != null) {
                writer.close();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /** Close the Reader, ignoring any exception.
     * @param reader
     */
    public static void closeReader(final Reader reader) {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /** Reverse and return bytes (similar to StringBuffer.reverse(), but for bytes).
     * @param bytes
     * @return Return reversed bytes.
     */
    static public byte[] reverseBytes(final byte[] bytes) {
        final byte[] result = new byte[bytes.length];
        for (int i = 0, ri = (result.length - 1); i < bytes.length; i++, ri--) {
            result[ri] = bytes[i];
        }
        return result;
    }

    /** Return a new array with a copy of 'to' elements of the original array,
     * starting at 'from'. Returns the original array when it is copied completely.
     * @param array
     * @param from
     * @param to number of elements to copy
     * @return Return new array, or null for a null array or negative arguments.
     */
    static public byte[] copyOfRange(final byte[] array, final int from, final int to) {
        if (array == null || from < 0 || to < 0) {
            return null;
        }
        if (from == 0 && to == array.length) {
            return array;
        }
        final byte[] result = new byte[to];
        for (int i = 0; i < to; i++) {
            result[i] = array[from + i];
        }
        return result;
    }

    /** Reads fully from input stream forcefully, forcing total length read to be equal to byte array length given.
     * @param inputStream
     * @param data
     * @throws EOFException if the stream ends before the array is filled
     * @throws IOException  */
    public static void readFully(InputStream inputStream, byte[] data) throws EOFException, IOException {
        int offset = 0;
        while (offset < data.length) {
            int r = inputStream.read(data, offset, data.length - offset);
            if (r < 0) {
                throw new EOFException(strings[1] + (data.length - offset) + strings[0]);
            }
            offset += r;
            if (r == 0) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // ignored
                }
            }
        }
    }

    /** Convert a byte array to a String object with hexadecimal values.
     * @param bytes
     * @param maxPrintLenght Checks maximum length of input to be printed.
     * @return String with hexadecimal values.
     */
    public static String bytesToHexString(byte[] bytes, int maxPrintLenght) {

        if (bytes == null) {
            return null;
        }

        final StringBuilder hex = new StringBuilder();
        int lastPositionToPrint = bytes.length;
        if (maxPrintLenght != 0 && bytes.length > maxPrintLenght) {
            lastPositionToPrint = maxPrintLenght;
        }
        for (int i = 0; i < lastPositionToPrint; i++) {
            hex.append(byteToHex(bytes[i])).append(" ");
        }

        if (lastPositionToPrint < bytes.length) {
            if (hex.length() > 0) {
                hex.setLength(hex.length() - 1); // Remove the last space.
            }
            hex.append(strings[21]);
        }
        return hex.toString();
    }

    /** Convert a single byte to a String object with hexadecimal values
     * @param b
     * @return String with hexadecimal values
     */
    public static String byteToHex(byte b) {
        String ret = Integer.toHexString(b & 0xff).toUpperCase();
        if (ret.length() < 2) {
            ret = "" + ret;
        }
        return ret;
    }

    /** Convert bytes to string using given charset.
     * @param bytes
     * @param charset
     * @param removeNonZeroTerminatedText
     * @return a new string
     */
    public static String bytesToString(final byte[] bytes, final String charset, final boolean removeNonZeroTerminatedText) {
        if (bytes == null) {
            return null;
        }
        byte[] data = bytes;
        if (removeNonZeroTerminatedText) {
            data = BinaryUtils.trimNulTerminator(bytes, charset);
        }
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            String exceptionMessage = e.getMessage();
            logger.log(ErrorCode.EC_F0_137, exceptionMessage);
            throw new RuntimeException(exceptionMessage);
        }
    }

    /** Convert a string to binary data, truncated to maxPrintLength bytes
     * when maxPrintLength is not negative.
     * @param text
     * @param maxPrintLength
     * @return Byte Array
     */
    public static byte[] stringToBytes(String text, int maxPrintLength) {
        if (text == null) {
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = text.getBytes(strings[10]);
        } catch (UnsupportedEncodingException e) {
            String exceptionMessage = e.getMessage();
            logger.log(ErrorCode.EC_F0_138, exceptionMessage);
            throw new RuntimeException(exceptionMessage);
        }
        if (maxPrintLength >= 0 && bytes.length > maxPrintLength) {
            byte[] newBytes = new byte[maxPrintLength];
            System.arraycopy(bytes, 0, newBytes, 0, maxPrintLength);
            return newBytes;
        }
        return bytes;
    }

    /** Abbreviate middle of text.
     * @param text
     * @param desiredLength
     * @return abbreviated text
     */
    public static String abbreviateMiddle(final String text, final int desiredLength) {
        if (text == null) {
            return null;
        }
        if (text.length() > desiredLength) {
            if (desiredLength < strings[3].length()) {
                return strings[3].substring(0, desiredLength);
            }
            int availableLength = desiredLength - strings[3].length();
            int firstPartLength = availableLength / 2;
            int secondPartLength = availableLength - firstPartLength;
            String firstString = text.substring(0, firstPartLength);
            String secontString = text.substring(text.length() - secondPartLength);
            return firstString + strings[3] + secontString;
        } else {
            return text;
        }
    }

    /** Copies data from an InputStream to an OutputStream.
     * @param inputStream
     * @param outputStream
     * @param bufferSize
     * @param closeStreams
     * @param offsetListener The OffsetListener is notified with the total number of bytes
     *     written after each write to the OutputStream.
     * @throws IOException
     */
    public static void copyStream(
            final InputStream inputStream,
            final OutputStream outputStream,
            final int bufferSize,
            final boolean closeStreams,
            final OffsetListener offsetListener) throws IOException {
        long offset = 0;
        final byte[] buf = new byte[bufferSize];
        int size = inputStream.read(buf);
        while (size >= 0) {
            outputStream.write(buf, 0, size);
            if (offsetListener != null) {
                offset += size;
                offsetListener.onLimit(offset);
            }
            size = inputStream.read(buf);
        }
        if (closeStreams) {
            outputStream.close();
            inputStream.close();
        }
    }

    /** Reads the error stream to end.
     * @param con
     * @return error message from stream, or empty string
     */
    public static String readErrorStream(final HttpURLConnection con) {
        StringBuilder sb = new StringBuilder();
        if (con != null && con.getErrorStream() != null) {
            InputStream is = con.getErrorStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            try {
                String errorLine;
                while ((errorLine = reader.readLine()) != null) {
                    sb.append(errorLine + "\n");
                }
            } catch (IOException e) {
                sb.append(strings[2]);
            } finally {
                closeReader(reader);
            }
        }

        if (sb.length() > 8000) {
            return sb.substring(0, 8000);
        }

        return sb.toString();
    }

    /** Converts a long into a byte aray.
     * @param number to convert.
     * @param numberBytes as number of bytes to return.
     * @param isLittleEndian defines if has to be Little/Big Endian, true for Little, false for Big
     */
    public static byte[] longToBytes(long number, int numberBytes, boolean isLittleEndian) {
        byte[] bytesOri = null;
        byte[] bytesResult = null;
        int bytes = numberBytes <= 0 || numberBytes > 8 ? 8 : numberBytes;
        bytesOri = new byte[] { (byte) (number >>> 56), (byte) (number >>> 48), (byte) (number >>> 40),
                (byte) (number >>> 32), (byte) (number >>> 24), (byte) (number >>> 16),
                (byte) (number >>> 8), (byte) (number >>> 0), };
        bytesResult = new byte[bytes];
        for (int i = 0, j = (bytesOri.length - bytes); i < bytes; i++, j++) {
            bytesResult[i] = bytesOri[j];
        }

        if (Config.mode != 0) {
            toggled = !toggled;
        }

        if (isLittleEndian) {
            return reverseBytes(bytesResult);
        }
        return bytesResult;
    }

    /** Converts a byte[] into a long, supporting up to 8 bytes (LittleEndian or BigEndian)
     * @param bytes
     * @param isLittleEndian defines if has to be Little/Big Endian, true for Little, false for Big
     */
    public static long bytesToLong(byte[] bytes, boolean isLittleEndian) {
        if (bytes == null) {
            return 0;
        }
        byte[] bytesNew = bytes;
        if (isLittleEndian) {
            bytesNew = reverseBytes(bytes);
        }
        int inLength = bytesNew.length;
        if (inLength < 8) {
            byte[] addArray = new byte[8 - inLength];
            bytesNew = concatBytes(addArray, bytesNew);
        }

        BigInteger bi = new BigInteger(bytesNew);
        return bi.longValue();
    }

    /** Converts a byte array into an int. Supports LittleEndian and BigEndian.
     * @param bytes to evaluate.
     * @param isLittleEndian defines if the bytes are LittleEndian (true) or BigEndian (false)
     */
    static public int bytesToInt(byte[] bytes, boolean isLittleEndian) {
        if (bytes == null) {
            return 0;
        }

        byte[] bytesNew = bytes;
        if (isLittleEndian) {
            bytesNew = reverseBytes(bytes);
        }
        int inLength = bytesNew.length;
        if (inLength < 4) {
            byte[] addArray = new byte[4 - inLength];
            bytesNew = concatBytes(addArray, bytesNew);
        }
        BigInteger bi = new BigInteger(bytesNew);

        return bi.intValue();
    }

    /** Converts an int into a byte arry according to parameters.
     * @param num number to convert
     * @param numBytes number of bytes to return
     * @param isLittleEndian defines LittleEndian (true) o BigEndian (false) style
     */
    static public byte[] intToBytes(int num, int numBytes, boolean isLittleEndian) {
        int bytes = numBytes >= 1 && numBytes <= 4 ? numBytes : 4;
        byte[] result = new byte[bytes];
        if (isLittleEndian) {
            for (int i = 0, j = 0; i < result.length; i++, j += 8) {
                result[i] = (byte) ((num >> j) & 0xff);
            }
        } else {
            for (int i = result.length - 1, j = 0; i >= 0; i--, j += 8) {
                result[i] = (byte) ((num >> j) & 0xff);
            }
        }
        return result;
    }

    /** Converts a two bytes array to a short.
     * @param bytes
     * @param isLittleEndian
     */
    public static short bytesToShort(final byte[] bytes, final boolean isLittleEndian) {
        if (bytes.length != 2) {
            final String errorText = (new StringBuilder().append(BinaryUtils.strings[19]).append(bytes.length).append(BinaryUtils.strings[18]).toString());
            logger.log(ErrorCode.EC_F0_13A, errorText);
            throw new IllegalArgumentException(errorText);
        } else if (isLittleEndian) {
            return (short) ((bytes[0] & 0xff) | (bytes[1] & 0xff) << 8);
        } else {
            return (short) ((bytes[1] & 0xff) | (bytes[0] & 0xff) << 8);
        }
    }

    /** Converts a short into a two bytes array.
     * @param value
     * @param isLittleEndian
     */
    public static byte[] shortToBytes(final short value, final boolean isLittleEndian) {
        if (isLittleEndian) {
            return new byte[] { (byte) (value & 0xff), (byte) ((value >> 8) & 0xff) };
        } else {
            return new byte[] { (byte) ((value >> 8) & 0xff), (byte) (value & 0xff) };
        }
    }

    /** Scans an array to find if the array contains the long number.
     * @param array to search in
     * @param needle to search for in the array
     */
    static public boolean containsLong(long[] array, long needle) {
        for (int idx = 0; idx < array.length; idx++) {
            int comparison = array[idx] < needle ? -1 : array[idx] == needle ? 0 : 1;
            if (comparison == 0) {
                return true;
            }
        }
        return false;
    }

    /** Convert a Hexadecimal String to a byte array.
     * @param hex
     * @return a byte array, or null for an odd number of characters.
     */
    public static byte[] hexToBytes(final String hex) {

        final char[] toParse = hex.toCharArray();

        if (toParse.length % 2 != 0) {
            return null;
        }

        final byte[] result = new byte[toParse.length / 2];
        int i = 0;
        int j = 0;
        while (i < toParse.length) {
            result[j] = (byte) (((Character.digit(toParse[i++], 16) << 4) | (Character.digit(toParse[i++], 16))) & 0xff);
            j++;
        }
        return result;
    }

    /** Convert a byte array to a String object with lowercase hexadecimal values and no separators.
     * @param bytes
     * @return String with hexadecimal values.
     */
    public static String bytesToHex(final byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int j = 0;
        for (int i = 0; i < bytes.length; i++) {
            hexChars[j++] = HEX_DIGITS[(0xF0 & bytes[i]) >>> 4];
            hexChars[j++] = HEX_DIGITS[0xF & bytes[i]];
        }
        return new String(hexChars);
    }

    /**
     * Read up to length bytes into the buffer. Read until either the buffer is
     * full, EOF is detected or an <code>IOException</code> is thrown.
     * 
     * @param input
     *            The stream to read data from.
     * @param buffer
     *            The byte buffer to read data into.
     * @return The number of bytes read.
     * @throws IOException
     */
    public static int readUpTo(InputStream input, byte[] buffer) throws IOException {
        int readLen;
        int offset = 0;

        while (offset < buffer.length && (readLen = input.read(buffer, offset, buffer.length - offset)) >= 0) {
            offset += readLen;
        }

        return offset;
    }

    /** Return true if both arrays have the same length and the same distinct
     * elements, ignoring order.
     * @param array1
     * @param array2
     */
    public static boolean sameElements(Object[] array1, Object[] array2) {
        if (array1.length != array2.length) {
            return false;
        }
        Set<Object> set1 = new HashSet<Object>();
        Set<Object> set2 = new HashSet<Object>();
        set1.addAll(Arrays.asList(array1));
        set2.addAll(Arrays.asList(array2));
        return set1.equals(set2);
    }

    /** Return true if both arrays are non-null, have the same length and the
     * same distinct values, ignoring order.
     * @param array1
     * @param array2
     */
    public static boolean sameLongValues(long[] array1, long[] array2) {
        if (array1 == null || array2 == null) {
            return false;
        }

        if (array1.length != array2.length) {
            return false;
        }

        Long[] longArray1 = new Long[array1.length];
        Long[] longArray2 = new Long[array2.length];

        for (int i = 0; i < longArray1.length; i++) {
            longArray1[i] = new Long(array1[i]);
        }
        for (int j = 0; j < longArray2.length; j++) {
            longArray2[j] = new Long(array2[j]);
        }
        return sameElements(longArray1, longArray2);
    }

    /** Return true if both arrays are non-null and every value of array2
     * is also in array1, ignoring order and length.
     * @param array1
     * @param array2
     */
    public static boolean sameBoxedLongValues(long[] array1, long[] array2) {
        if (array1 == null || array2 == null) {
            return false;
        }

        Long[] longArray1 = new Long[array1.length];
        Long[] longArray2 = new Long[array2.length];

        for (int i = 0; i < longArray1.length; i++) {
            longArray1[i] = new Long(array1[i]);
        }
        for (int j = 0; j < longArray2.length; j++) {
            longArray2[j] = new Long(array2[j]);
        }
        return sameElementsUnordered(longArray1, longArray2);
    }

    /** Return true if every element of array2 is also in array1, ignoring
     * order and length.
     * @param array1
     * @param array2
     */
    public static boolean sameElementsUnordered(Object[] array1, Object[] array2) {
        Set<Object> set1 = new HashSet<Object>();
        Set<Object> set2 = new HashSet<Object>();
        set1.addAll(Arrays.asList(array1));
        set2.addAll(Arrays.asList(array2));
        return set1.containsAll(set2);
    }

    /** Converts the given integer to a hexadecimal string, padded up to a
     * minimum length and then prefixed.
     * @param intValue to convert.
     * @param minLenghtRequired for the hexavalues to return.
     * @return Hexadecimal string.
     */
    public static String toPaddedHex(int intValue, int minLenghtRequired) {
        StringBuilder strHexValue = new StringBuilder();
        strHexValue.append(Integer.toHexString(intValue));
        while (strHexValue.length() < minLenghtRequired) {
            strHexValue.insert(0, "");
        }
        strHexValue.insert(0, strings[17]);
        return strHexValue.toString();
    }

    /** Converts the lowest byte of the given integer to a padded hexadecimal string.
     * @param intValue to convert.
     * @param minLenghtRequired for the hex values to return.
     * @return Hexadecimal string.
     * @see #toPaddedHex(int, int)
     */
    public static String toPaddedHexByte(int intValue, int minLenghtRequired) {
        return toPaddedHex(intValue & 0xff, minLenghtRequired);
    }

    /** Converts the lowest byte of the given integer to a binary string,
     * padded up to a minimum length.
     * @param intvalue to convert.
     * @param minLenghtRequired for the hexavalues to return.
     * @return Binary string.
     */
    public static String toPaddedBinary(int intvalue, int minLenghtRequired) {
        StringBuilder strBinaryValue = new StringBuilder();
        strBinaryValue.append(Integer.toBinaryString(intvalue & 0xff));
        while (strBinaryValue.length() < minLenghtRequired) {
            strBinaryValue.insert(0, "");
        }
        strBinaryValue.append("");
        return strBinaryValue.toString();
    }

    /** Returns the binary representation of byte value
     * @param value integer to convert, only its lowest byte is kept
     * @see #toUnsigned(byte)
     */
    public static byte toByte(int value) {
        return (byte) (value & 0xff);
    }

    /** Returns the binary representation of byte array of integers
     * @param value
     */
    public static byte[] intsToBytes(int[] value) {
        byte[] result = new byte[value.length];
        for (int i = 0; i < value.length; i++) {
            result[i] = toByte(value[i]);
        }
        return result;
    }

    /** take a byte value and return as a integer value, unsigned
     * @param b
     * @return integer in range 0 to 255
     */
    static public int toUnsigned(byte b) {
        return (int) b & 0xff;
    }

    /** takes a byte array and returns a integer array, unsigned
     * @param bytes
     * @return int[]
     * @see #toUnsigned(byte)
     */
    static public int[] bytesToInts(byte[] bytes) {
        final int[] result = new int[bytes.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = toUnsigned(bytes[i]);
        }
        return result;
    }

    /** Concatenates two long arrays. An empty array returns the other one as is.
     * @param longs1 first to concatenate.
     * @param longs2 second to concatenate.
     * @return long[]
     */
    static public long[] concatLongs(long[] longs1, long[] longs2) {
        if (longs1.length == 0) {
            return longs2;
        }
        if (longs2.length == 0) {
            return longs1;
        }
        long[] result = new long[longs1.length + longs2.length];
        System.arraycopy(longs1, 0, result, 0, longs1.length);
        System.arraycopy(longs2, 0, result, longs1.length, longs2.length);
        return result;
    }

    /** takes a collection of longs and returns a long array
     * @param longs
     * @return long[]
     */
    static public long[] toLongArray(Collection<Long> longs) {
        long[] result = new long[longs.size()];
        int i = 0;
        for (Iterator<Long> iter = longs.iterator(); iter.hasNext();) {
            result[i++] = iter.next();
        }
        return result;
    }

    /** takes a long array and transfer the contents to the collection
     * @param collection
     * @param element
     */
    static public void addAllLongs(Collection<Long> collection, long[] element) {
        for (int i = 0; i < element.length; i++) {
            collection.add(new Long(element[i]));
        }
    }

    /** takes a collection of Boolean and returns a boolean array
     * @param booleans
     * @return boolean[]
     */
    static public boolean[] toBooleanArray(Collection<Boolean> booleans) {
        boolean[] result = new boolean[booleans.size()];
        int i = 0;
        for (Iterator<Boolean> iter = booleans.iterator(); iter.hasNext();) {
            result[i++] = (iter.next()).booleanValue();
        }
        return result;
    }

    /** Replaces null values with empty strings
     * @param str
     * @return string
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /** Concatenate two byte arrays, first + last
     * @param first
     * @param last
     * @return byte[] or null
     */
    public static byte[] concatBytes(byte[] first, byte[] last) {
        byte[] result = null;
        if (first == null && last != null) {
            result = new byte[last.length];
            System.arraycopy(last, 0, result, 0, last.length);
            if (Config.mode == 0) {
                return result;
            }
        }
        if (first != null && last != null) {
            result = new byte[first.length + last.length];
            System.arraycopy(first, 0, result, 0, first.length);
            System.arraycopy(last, 0, result, first.length, last.length);
        }
        return result;
    }

    /** Comparator method between byte arrays
     * @param bytes1
     * @param bytes2
     * @return 0 if equal, 1 if the contents differ, 2 if an array is null or the lengths differ
     */
    public static int compareBytes(byte[] bytes1, byte[] bytes2) {
        if (bytes1 == null || bytes2 == null) {
            return MODE_TWO;
        }
        if (bytes1.length != bytes2.length) {
            return MODE_TWO;
        }
        for (int i = 0; i < bytes1.length; i++) {
            if (bytes1[i] != bytes2[i]) {
                return MODE_ONE;
            }
        }
        return MODE_NONE;
    }

    /**
     * Get a random String value with a given length
     * @param length
     * @param chars
     * @return string
     */
    public static String randomString(int length, String chars) {
        String result = "";
        int charSize = chars.length();
        for (int i = 0; i < length; i++) {
            Double randomNumber = new Double(Math.random() * charSize);
            result += chars.charAt(randomNumber.intValue());
        }
        return result;
    }

    /** Reads file and return byte array.
     * @param file
     * @param obj
     * @return byte array
     * @throws FileNotFoundException
     * @throws SecurityException
     * @throws IOException
     */
    public static byte[] readFileBytes(final File file, final LogContext obj) throws FileNotFoundException, SecurityException,
            IOException {
        if (file.length() > Integer.MAX_VALUE) {
            final String errorText = (strings[20]);
            logger.logWithContext(ErrorCode.EC_F0_13E, errorText, obj);
            throw new IOException(errorText);
        }

        final FileInputStream inputStream = new FileInputStream(file);

        final byte[] byteArray = new byte[8192];
        final ByteArrayOutputStream outStream = new ByteArrayOutputStream(2048);
        int size = 0;
        while ((size = inputStream.read(byteArray, 0, byteArray.length)) != -1) {
            outStream.write(byteArray, 0, size);
        }
        final byte[] readbytes = outStream.toByteArray();

        inputStream.close();
        return readbytes;
    }

    /** Writes the byte array and return file.
     * @param byteArray
     * @param filePath
     * @param obj
     * @throws IOException
     */
    public static File writeFileBytes(final byte[] byteArray, final String filePath, final LogContext obj) throws IOException {
        final File file = new File(filePath);

        if (file.exists()) {
            final String errorText = (new StringBuilder().append(BinaryUtils.strings[9]).append(filePath)
                    .append(BinaryUtils.strings[6]).toString());
            logger.logWithContext(ErrorCode.EC_F0_13F, errorText, obj);
            throw new IOException(errorText);
        }

        if (file.isAbsolute()) {
            final String errorText = (new StringBuilder().append(BinaryUtils.strings[5]).append(filePath)
                    .append(BinaryUtils.strings[8]).toString());
            logger.logWithContext(ErrorCode.EC_F0_140, errorText, obj);
            throw new IOException(errorText);
        }

        if (file.isDirectory()) {
            final String errorText = (new StringBuilder().append(BinaryUtils.strings[5]).append(filePath)
                    .append(BinaryUtils.strings[4]).toString());
            logger.logWithContext(ErrorCode.EC_F0_141, errorText, obj);
            throw new IOException(errorText);
        }

        if (!file.getParentFile().canWrite()) {
            final String errorText = (new StringBuilder().append(BinaryUtils.strings[7]).append(file.getParent())
                    .append("").toString());
            logger.logWithContext(ErrorCode.EC_F0_142, errorText, obj);
            throw new IOException(errorText);
        }

        final FileOutputStream out = new FileOutputStream(file);
        out.write(byteArray);
        out.flush();
        out.close();

        return file;
    }

    /** Applies the luhn algorithm on a string
     * @param str
     * @return the check-digit
     * @throws Exception in case of empty input or illegal characters in input
     */
    public static int luhnCheckDigit(final String str) throws Exception {
        if (str == null || str.trim().length() == 0) {
            final String errorText = strings[13];
            logger.log(ErrorCode.EC_F0_143, errorText);
            throw new Exception(errorText);
        }
        String ciffror = strings[12];

        String str0 = str.trim().toUpperCase();

        int sum = 0;

        for (int i = 0; i < str0.length(); i++) {
            int c1 = str0.charAt(str0.length() - i - 1);
            if (ciffror.indexOf(c1) == -1) {
                final String errorText = ("" + (char) c1 + strings[11]);
                logger.log(ErrorCode.EC_F0_143, errorText);
                throw new Exception(errorText);
            }
            int c2 = c1 - '0';
            if (i % 2 == 0) {
                // doubles the value and subtracts 9 for each whole five
                c2 = 2 * c2 - c2 / 5 * 9;
            }
            sum += c2;
        }

        sum = Math.abs(sum) + 10;
        return (10 - sum % 10) % 10;
    }

    /**
     * Rounds a long up to the next int-multiple.
     * @param value
     * @param spacing int (must be positive)
     * @return long
     */
    public static long roundUpTo(long value, int spacing) {
        long result = value;
        long diff = value % spacing;
        if (diff > 0) {
            result += (spacing - diff);
        }
        return result;
    }

    /**
     * Trim all items in a String array
     * @param array
     * @return String array with no extra spaces
     */
    static public String[] trimAll(String[] array) {
        String[] result = new String[array.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = array[i].trim();
        }
        return result;
    }

    /** Tokenizes the input, passes each of the first three tokens and each
     * two-character chunk of the remaining tokens through StringUtils.reverse
     * and concatenates the results.
     * @param input
     * @return reformated string
     */
    public static String reformatGroups(String input) {
        String[] groups = StringUtils.tokenize(input, "");
        String result = "";
        for (int i = 0; i < groups.length; i++) {
            if (i < 3) {
                result += StringUtils.reverse(groups[i]);
            } else {
                for (int j = 0; j < groups[i].length(); j += 2) {
                    result += StringUtils.reverse(groups[i].substring(j, j + 2));
                }
            }
        }
        return result;
    }

    /**
     * Delete files recursively from a file path
     * @param fileToDelete
     * @return true if success
     */
    public static boolean deleteRecursively(final File fileToDelete) {
        // Before deleting a directory, delete its contents.
        if (fileToDelete.isDirectory()) {
            String[] children = fileToDelete.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(fileToDelete, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return fileToDelete.delete();
    }

    /** Cuts the data at the first character whose bytes are all zero.
     * Characters are two bytes wide for some charsets, one byte otherwise.
     * @param bytes
     * @param charSet
     * @return byte array up to the first zero character
     */
    private static byte[] trimNulTerminator(final byte[] bytes, final String charSet) {
        int sizeOfChar = 1;
        int index = 0;
        if (charSet.equals(strings[16]) || charSet.equals(strings[15]) || charSet.equals(strings[14])) {
            sizeOfChar = 2;
        }
        for (; index < bytes.length; index += sizeOfChar) {
            boolean allZero = true;
            for (int index2 = 0; index2 < sizeOfChar; index2++) {
                byte b = bytes[index + index2];
                if (b != 0) {
                    allZero = false;
                    break;
                }
            }
            if (allZero) {
                break;
            }
        }
        return copyOfRange(bytes, 0, index);
    }
}
