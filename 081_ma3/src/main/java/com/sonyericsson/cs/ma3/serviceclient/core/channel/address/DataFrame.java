package com.sonyericsson.cs.ma3.serviceclient.core.channel.address;

import com.sonyericsson.cs.generic.format.NumberFormatter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

/**
 * Defines a data frame for a channel based protocol.
 * <p>
 * frame: HEADER + Length + Type + Content + Checksum + FOOTER<br>
 *<br>
 * HEADER: 1 byte (0x02)<br>
 *<br>
 * Length: 4 bytes, the total frame length, low byte first<br>
 *<br>
 * Type: 1 byte<br>
 *<br>
 * Content: the variable data block<br>
 *<br>
 * Checksum: 2 bytes - 16 bit sum over header, length, type and content (see
 * {@link #updateChecksum()})<br>
 *<br>
 * FOOTER: 1 byte (0x03)<br>
 */
public class DataFrame
{
    private static final String[] messages;
    static
    {
        messages = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    /** The first byte of every frame, always 2. */
    public static final byte HEADER_MARKER = 0x02;

    /** The last byte of every frame, always 3. */
    public static final byte FOOTER_MARKER = 0x03;

    /** Max size of the payload. */
    public static final int MAX_PAYLOAD_SIZE = 131082;

    /**
     * Defines the size of the length field in the data frame, always 4 bytes.
     */
    public static final int LENGTH_FIELD_SIZE = 4;

    public static final int PROTOCOL_VERSION = 1;

    private static LoggerInterface logger = LoggingHandler.createLogger();

    public static final byte FLAG_CHECKED = 1 << 0;

    public static final int FLAG_NONE = 1 << 0;

    public static final int FLAG_ENCODED = 1 << 1;

    private byte[] header = null;
    /**
     * 4 bytes in length field, holding the total frame length, low byte first.
     */
    private byte[] lengthBytes = null;
    private byte[] typeByte = null;
    private byte[] payload = null;
    private byte[] checksum = null;
    private byte[] footer = null;

    /** Helper to store length of frames payload */
    private int payloadLength = -1;


    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(final String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 48;
                    break;
                case 1:
                    mask = 106;
                    break;
                case 2:
                    mask = 93;
                    break;
                case 3:
                    mask = 14;
                    break;
                default:
                    mask = 32;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    /**
     * Instantiates a new, empty {@link DataFrame}.
     */
    public DataFrame()
    {
        header = new byte[1];
        header[0] = HEADER_MARKER;

        lengthBytes = new byte[LENGTH_FIELD_SIZE];

        typeByte = new byte[1];

        payload = null;

        checksum = new byte[2];

        footer = new byte[1];
        footer[0] = FOOTER_MARKER;
    }


    /**
     * Creates DataFrame from byte[]. No validation is done on the correctness, just splits the byte[]
     * and adds to the correct arrays
     *
     * @param data byte[]
     *
     * @throws Exception If the byte array is too short
     */
    public DataFrame(final byte[] data) throws Exception
    {
        this();
        int ptr = 0;
        System.arraycopy(data, ptr, header, 0, 1);
        ptr ++;
        System.arraycopy(data, ptr, lengthBytes, 0, LENGTH_FIELD_SIZE);
        ptr = ptr + LENGTH_FIELD_SIZE;
        System.arraycopy(data, ptr, typeByte, 0, 1);
        ptr ++;
        payloadLength = data.length
                        - header.length
                        - lengthBytes.length
                        - typeByte.length
                        - checksum.length
                            - footer.length;
        payload = new byte[payloadLength];
        System.arraycopy(data, ptr, payload, 0, payloadLength);
        ptr = ptr + payloadLength;
        System.arraycopy(data, ptr, checksum, 0, 2);
        ptr = ptr + 2;
    }


    /**
     * Verifies the frame's checksum
     *
     * @return <code>true</code> if the checksum is valid; <code>false</code> otherwise.
     */
    public boolean verifyChecksum()
    {
        long value = (long) (checksum[0] & 0xFF);
        value <<= 8;
        value += (long) (checksum[1] & 0xFF);

        long sum = 0;
        try
        {
            sum = calculateSum();
        }
        catch (Exception e)
        {
            return false;
        }

        if (value != sum)
        {
            return false;
        }

        return true;
    }


    /**
     * Sets the payload of the frame.
     *
     * @param payloadBytes byte[] as payload, considered immutable
     *
     * @return <code>true</code> if the payload's length is within specified limit;
     * <code>false</code> otherwise.
     */
    public boolean setPayload(final byte[] payloadBytes)
    {
        if (payloadBytes == null || payloadBytes.length < 1 || payloadBytes.length > MAX_PAYLOAD_SIZE)
        {
            byte[] bytes = payloadBytes;
            if (bytes == null)
            {
                bytes = new byte[0];
            }

            logger.warn(ErrorCodes2.EC_03_03D, messages[4] + bytes.length
            + messages[3] + MAX_PAYLOAD_SIZE + messages[2]);
            return false;
        }

        payload = payloadBytes;
        return true;
    }


    /**
     * Stores the 16-bit checksum, low byte first.
     *
     * @param value the checksum
     */
    private void setChecksum(final long value)
    {
        checksum[0] = (byte) (value & 0xFF);
        checksum[1] = (byte) (value >> 8 & 0xFF);
    }


    /**
     * Sets type on the frame.
     *
     * @param type a byte, its value will be parsed according to the channel protocol
     */
    public void setType(final byte type)
    {
        typeByte[0] = type;
    }


    /**
     * Gets the frame's type.
     *
     * @return a byte
     */
    public byte getType()
    {
        return typeByte[0];
    }


    public byte[] getPayload()
    {
        return payload;
    }

    /**
     * Sets the length field in the data frame from an int, low byte first.
     *
     * @param value The integer value, which might be upto 4 bytes.
     */
    private void setLength(final int value)
    {
        lengthBytes[0] = (byte) (value & 0xFF); // low byte
        lengthBytes[1] = (byte) (value >> 8 & 0xFF);
        lengthBytes[2] = (byte) (value >> 16 & 0xFF);
        lengthBytes[3] = (byte) (value >> 24 & 0xFF); // high byte
    }


    /**
     * Returns length of payload
     *
     * @return length of payload as int
     */
    public int getPayloadLength()
    {
        return payloadLength;
    }

    /**
     * Sets the length field from the current size of the frame and recalculates the checksum.
     *
     * @return <code>true</code> if successful; <code>false</code> otherwise.
     */
    public boolean updateChecksum()
    {
        setLength(header.length
             + lengthBytes.length
             + typeByte.length
             + payload.length
             + checksum.length
             + footer.length);

        long sum = 0;
        try
        {
            sum = calculateSum();
        }
        catch (Exception e)
        {
            logger.warn(ErrorCodes2.EC_03_03E, messages[1], e);
            return false;
        }

        setChecksum(sum);
        return true;
    }

    /**
     * @return The calculated checksum of the content of the data frame.
     * @throws Exception
     */
    private long calculateSum() throws Exception
    {
        long sum = +0xFFFFFFFFFFFFFFFFL;

        for (int i = 0; i < header.length; i++)
        {
            sum += (long) (header[i] & 0xFF);
        }
        sum &= 0x000000000000FFFFL;

        for (int i = 0; i < lengthBytes.length; i++)
        {
            sum += (long) (lengthBytes[i] & 0xFF);
        }
        sum &= 0x000000000000FFFFL;

        for (int i = 0; i < typeByte.length; i++)
        {
            sum += (long) (typeByte[i] & 0xFF);
        }
        sum &= 0x000000000000FFFFL;

        for (int i = 0; i < payload.length; i++)
        {
            sum += (payload[i] & 0xFF);
        }
        sum &= 0x000000000000FFFFL;
        return sum;
    }

    /**
     * Dumps the data frame's content as bytes.
     *
     * @return A byte array, and an empty array if there was an error
     */
    public byte[] toBytes() throws Exception
    {
        try
        {
            byte[] ret = concat(new byte[][] { header, lengthBytes, typeByte, payload, checksum, footer });

            return ret;
        }
        catch (Exception e)
        {
            logger.warn(ErrorCodes2.EC_03_03F, messages[0], e);
        }
        return new byte[0];
    }

    /**
     * Returns a hex-string formatted data frame.
     *
     * @return Hex string representing bytes of DataFrame, empty string if a problem
     *
     * @throws Exception
     */
    public String toHexString() throws Exception
    {
        String ret = "";
        byte[] frameBytes = toBytes();
        for (int i = 0; i < frameBytes.length; i++)
        {
            ret = ret + NumberFormatter.toHex(frameBytes[i], 2) + " ";
        }
        return ret;
    }

    /**
     * Concatenates the given byte arrays.
     *
     * @param opderA the arrays to join
     *
     * @return the joined bytes, or an empty array if there was an error
     */
    public static byte[] concat(final byte[][] opderA)
    {
        try
        {
            int size = 0;
            for (byte[] b : opderA)
            {
                size += b.length;
            }

            byte[] ret = new byte[size];
            int start = 0;
            for (int i = 0; i < opderA.length; i++)
            {
                System.arraycopy(opderA[i], 0, ret, start, opderA[i].length);
                start += opderA[i].length;
            }

            return ret;
        }
        catch (Exception e)
        {
            logger.warn(ErrorCodes2.EC_03_040, messages[5], e);
        }
        return new byte[0];
    }
}
