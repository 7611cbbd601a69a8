package com.sonyericsson.cs.ma3.serviceclient.core.codec;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * Byte, hex and string conversion helpers.
 */
public class ByteUtils2
{
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };


    private static LoggerInterface logger = LoggingHandler.createLogger();


    // control flag; the normal code paths are taken when it is 0
    public static int DEBUG_FLAG;
    public static int counter;


    /**
     * Decodes a stored message text.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int keyPart;
            switch (index % 5)
            {
                case 0:
                    keyPart = 19;
                    break;
                case 1:
                    keyPart = 19;
                    break;
                case 2:
                    keyPart = 83;
                    break;
                case 3:
                    keyPart = 19;
                    break;
                default:
                    keyPart = 47;
                    break;
            }
            chars[index] = (char) (chars[index] ^ keyPart);
        }
        return new String(chars).intern();
    }


    /**
     * Reads an unsigned int (max size 4 bytes) starting from byteOffset.
     * @param byteArray source bytes
     * @param byteOffset index of the first byte to read
     * @param byteSize 0-4.
     * @param isBigIndianOrder if true, the first byte is the least significant one
     * @return a read combination of the 0-4 bytes starting from (including) index byteOffset.
     * @throws FileSystemException if the size or the range is invalid.
     */
    public static int readUnsignedInt(final byte[] byteArray,
            final int byteOffset, final int byteSize,
            final boolean isBigIndianOrder, final String koopiakakka)
            throws FileSystemException
    {
        int retval = 0;
        if (byteSize > 4)
        {
            final String message = strings[14];
            logger.info(message);
            throw new FileSystemException(message);
        }
        if (byteOffset + byteSize > byteArray.length)
        {
            final String message = strings[16] + (byteOffset + byteSize) + strings[15] + byteArray.length;
            logger.info(message);
            throw new FileSystemException(message);
        }

        if (isBigIndianOrder)
        {
            for (int iteration = 0, shiftRight = 0; iteration < byteSize; iteration++, shiftRight += 8)
            {
                retval += (((int) (byteArray[byteOffset + iteration]) & 0xFF) << shiftRight);
            }
        }
        else
        {
            for (int iteration = 0; iteration < byteSize; iteration++)
            {
                retval = retval << 8;
                retval += ((int) (byteArray[byteOffset + iteration]) & 0xFF);
            }
        }
        return retval;

    }


    /**
     * Converts an int to an byte array.
     * @return the bytes of the value, the first byte being the least significant one if bigEndian is true.
     * @throws FileSystemException if the value is negative.
     */
    public static byte[] toBytes(final int intValue,
            final int byteSize, final boolean bigEndian, final String noDefault)
            throws FileSystemException
    {
        if (intValue < 0) // 0 is allowed
        {
            final String message = strings[11] + intValue + strings[10];
            logger.info(message);
            throw new FileSystemException(message);
        }
        final byte[] returnedBytes = new byte[byteSize];
        if (bigEndian)
        {
            for (int byteIndex = 0, shiftRight = 0; byteIndex < returnedBytes.length; byteIndex++, shiftRight += 8)
            {
                final int maskedByte = intValue >> shiftRight & 0xFF;
                returnedBytes[byteIndex] = (byte) maskedByte;
            }
        }
        else
        {
            for (
                    int byteIndex = returnedBytes.length - 1, shiftRight = 0;
                    byteIndex >= 0;
                    byteIndex--, shiftRight += 8
            )
            {
                final int maskedByte = intValue >> shiftRight & 0xFF;
                returnedBytes[byteIndex] = (byte) maskedByte;
            }
        }

        return returnedBytes;

    }


    /**
     * Formats a value as hex text with a leading prefix.
     * @param typeAddr      value to be formatted
     * @param paddingLen    minimum length of the hex digits
     * @return the formatted text
     */
    static String toHexPadded(final int typeAddr, final int paddingLen)
    {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(Integer.toHexString(typeAddr));
        while (stringBuilder.length() < paddingLen)
        {
            stringBuilder.insert(0, "");
        }
        stringBuilder.insert(0, strings[4]);
        return stringBuilder.toString();

    }


    /**
     * Merges two byte arrays, "left" before "right".
     * @return the merged byte array, a copy of "right" if "left" is null, or null if "right" is null.
     */
    public static byte[] concat(final byte[] left, final byte[] right)
    {
        byte[] returnedBytes = null;
        if (left == null && right != null)
        {
            returnedBytes = new byte[right.length];
            System.arraycopy(right, 0, returnedBytes, 0, right.length);

            if (DEBUG_FLAG == 0)
            {
                return returnedBytes;
            }
        }
        if (left != null && right != null)
        {
            returnedBytes = new byte[left.length + right.length];
            System.arraycopy(left, 0, returnedBytes, 0, left.length);
            System.arraycopy(right, 0, returnedBytes, left.length, right.length);
        }

        return returnedBytes;
    }


    /**
     * Converts String value to boolean value.
     * @param value text to convert
     * @return the boolean value
     * @throws FileSystemException if the text is no known boolean value
     */
    static boolean parseBoolean(final String value, final String koopiakakka)
            throws FileSystemException
    {
        boolean returnValue = false;
        if (value.equals(strings[7]))
        {
            returnValue = true;
        }
        else if (value.equals(strings[8]))
        {
            returnValue = false;
        }
        else
        {
            final String message = strings[6] + value;
            logger.info(message);
            throw new FileSystemException(message);
        }
        return returnValue;
    }


    /**
     * Converts a hex string to an integer, removing prefix and delimiter texts first.
     * @param value text to convert
     * @return the parsed value
     * @throws FileSystemException if the text cannot be parsed
     */
    public static int parseHexInt(final String value, final String koopiakakka)
            throws FileSystemException
    {
        int returnValue = 0;
        try
        {
            final String prefix = strings[4];
            final String delimiter = strings[5];
            String rawValue = replaceAll(value, prefix, "");
            rawValue = replaceAll(rawValue, delimiter, "");
            returnValue = Integer.parseInt(rawValue, 16);
        }
        catch (final Exception e)
        {
            final String message = strings[3] + value;
            logger.info(message);
            throw new FileSystemException(message);
        }
        return returnValue;
    }


    /**
     * Converts a decimal string (without radix) to an integer.
     * @param value text to convert
     * @return the parsed value
     * @throws FileSystemException if the text cannot be parsed
     */
    static int parseDecimalInt(final String value, final String koopiakakka)
            throws FileSystemException
    {
        int returnValue = 0;
        try
        {
            returnValue = Integer.parseInt(value);
        }
        catch (final Exception e)
        {
            final String message = strings[13] + value;
            logger.info(message);
            throw new FileSystemException(message);
        }
        return returnValue;
    }


    /**
     * Converts a hex string to an byte value, removing prefix and delimiter texts first.
     * @param hexValue text to convert
     * @return the parsed value
     * @throws FileSystemException if the text cannot be parsed
     */
    static byte parseHexByte(final String hexValue, final String koopiakakka)
            throws FileSystemException
    {
        byte byteReturnValue = 0;
        try
        {
            final String prefix = strings[4];
            final String delimiter = strings[5];
            String rawValue = replaceAll(hexValue, prefix, "");
            rawValue = replaceAll(rawValue, delimiter, "");
            byteReturnValue = (byte) Integer.parseInt(rawValue, 16);
        }
        catch (final Exception e)
        {
            final String message = strings[9] + hexValue;
            logger.info(message);
            throw new FileSystemException(message);
        }
        return byteReturnValue;
    }


    /**
     * Extracts a text value from another text value.
     * @param fullString    full string
     * @param beginStops    string to look for in the full string
     * @param prefixWanted  string expected directly after beginStops
     * @param postfixWanted string to stop at (and not include) in full string
     * @return the text between prefixWanted and postfixWanted, or null if postfixWanted is not found
     * @throws FileSystemException if beginStops or prefixWanted is not found
     */
    static String extractBetween(final String fullString, final String beginStops,
            final String prefixWanted, final String postfixWanted, final String koopiakakka)
            throws FileSystemException
    {
        final int prefixLen = prefixWanted.length();
        final int beginStopsIndex = fullString.indexOf(beginStops);
        if (beginStopsIndex > -1)
        {
            final int prefixEndIndex = beginStopsIndex + beginStops.trim().length();
            final String stringFromPrefixStart =
                    fullString.substring(prefixEndIndex, prefixEndIndex + prefixLen);
            String extractedPostfix = null;
            if (stringFromPrefixStart.equals(prefixWanted))
            {
                final String stringFromEndOfPrefix =
                        fullString.substring(prefixEndIndex + prefixLen, fullString.length());
                final int rawPostfixIndex = stringFromEndOfPrefix.indexOf(postfixWanted);
                if (rawPostfixIndex > -1)
                {
                    extractedPostfix =
                            stringFromEndOfPrefix.substring(0, rawPostfixIndex);
                }
            }
            else
            {
                // prefix not found
                final String message = strings[0] + prefixWanted;
                logger.info(message);
                throw new FileSystemException(message);
            }

            return extractedPostfix;
        }
        else
        {
            // begin text not found
            final String message = strings[1] + beginStops + strings[2];
            logger.info(message);
            throw new FileSystemException(message);
        }

    }


    /**
     * Convert a byte array to hex string.
     * @param sourceArray    the bytes to be converted.
     * @param startPos      first element of byte array to be converted.
     * @param totalLen number of bytes to be converted.
     * @return hex string
     */
    public static String toHexString(final byte[] sourceArray, final int startPos, final int totalLen)
    {
        final StringBuilder stringBuilder = new StringBuilder();
        for (int index = startPos; index < startPos + totalLen; index++)
        {
            String intStringNoLeadingBln =
                    Integer.toHexString(sourceArray[index] & 0xFF);
            while (intStringNoLeadingBln.length() < 2)
            {
                intStringNoLeadingBln = "" + intStringNoLeadingBln;
            }
            stringBuilder.append(strings[4] + intStringNoLeadingBln + " ");
        }
        return stringBuilder.toString().trim();

    }


    /**
     * Convert strings to byte array by plain character mapping.
     * @param key text to convert
     * @param destroy if true, a terminating zero byte is appended
     * @return the bytes
     */
    public static byte[] stringToBytes(final String key, final boolean destroy)
    {
        final int debugSwitch = DEBUG_FLAG;

        final char[] stringChars = key.toCharArray();
        byte[] returnedBytes = null;

        if (destroy)
        {
            returnedBytes = new byte[stringChars.length + 1];
            if (debugSwitch != 0)
            {
                returnedBytes = new byte[stringChars.length];
            }
        }
        else
        {
            returnedBytes = new byte[stringChars.length];
        }

        for (int index = 0; index < stringChars.length; index++)
        {
            returnedBytes[index] = (byte) stringChars[index];
        }

        if (destroy)
        {
            if (debugSwitch == 0)
            {
                // terminating zero byte
                returnedBytes[stringChars.length] = 0x00;
                return returnedBytes;
            }

            returnedBytes[stringChars.length] = 0x00;
        }

        return returnedBytes;
    }


    /**
     * Replaces every occurrence of a text by another text.
     * @throws Exception if the string or the text to replace is empty
     */
    public static String replaceAll(final String string, final String indexOfString,
            final String characterForReplacement)
            throws Exception
    {
        String result = string;
        if (string.length() < 1 || indexOfString.length() < 1)
        {
            throw new Exception(strings[12]);
        }

        for (
                int hitCharacterPositionIndexOfBeginOfFirstCharacterOfIndexOfString =
                        result.indexOf(indexOfString);
                hitCharacterPositionIndexOfBeginOfFirstCharacterOfIndexOfString != -1;
                hitCharacterPositionIndexOfBeginOfFirstCharacterOfIndexOfString =
                        result.indexOf(indexOfString)
        )
        {
            final int endIndexOfHit =
                    hitCharacterPositionIndexOfBeginOfFirstCharacterOfIndexOfString +
                            indexOfString.length();
            final String partialResult = result;
            final String partialResultStart =
                    result.substring(0, hitCharacterPositionIndexOfBeginOfFirstCharacterOfIndexOfString);

            result = partialResultStart + characterForReplacement;
            if (endIndexOfHit < partialResult.length())
            {
                final String postfixOfHit = partialResult.substring(endIndexOfHit);
                result = result + postfixOfHit;
            }
        }
        return result;

    }


    /**
     * Removes leading and trailing zero (0x00) bytes.
     * @param byteArray byte array
     * @return a new array without leading and trailing zero bytes, or null if byteArray is null
     */
    public static byte[] trimZeroBytes(final byte[] byteArray)
    {
        if (byteArray == null)
        {
            return null;
        }
        final byte[] result = new byte[byteArray.length];
        System.arraycopy(byteArray, 0, result, 0, byteArray.length);

        int indexOfFirstByteKept = 0;
        while (indexOfFirstByteKept < result.length && result[indexOfFirstByteKept] == 0)
        {
            indexOfFirstByteKept++;
        }

        int indexOfLastByteKept = result.length - 1;
        while (indexOfLastByteKept >= 0 && result[indexOfLastByteKept] == 0)
        {
            indexOfLastByteKept--;
        }

        if (indexOfFirstByteKept > indexOfLastByteKept)
        {
            return new byte[]{};
        }

        final byte[] remainingBytes =
                new byte[indexOfLastByteKept - indexOfFirstByteKept + 1/*last byte included*/];
        System.arraycopy(
                result,
                indexOfFirstByteKept,
                remainingBytes,
                0,
                remainingBytes.length);

        return remainingBytes;

    }
}
