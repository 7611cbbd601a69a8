/*
 * Carries a frame whose payload is a raw byte array, and reads such frames from a communication
 * channel. When a frame is written, Frame.toBytes and Frame.computeCrc call payloadBytes, which
 * places three zero bytes, a four-byte length from ByteUtils.intToBytes and then the payload after
 * the frame header. readFrame reads three header bytes, three filler bytes, a four-byte length and
 * then that many payload bytes from the channel. It turns a negative length or an EOFException
 * into a logged RemoteErrorException.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base;

import com.sonyericsson.cs.device.io.a2.protocol.error.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class DataFrame extends Frame
{
    /**
     * Log and exception texts used by readFrame; decode runs once for each entry when the class
     * loads.
     */
    private static final String[] STRINGS = {
        decode(""), decode("")
    };
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    private static final byte[] MAGIC = new byte[3];
    /**
     * Held by reference, not copied, so changing the array returned by getPayload changes later
     * toBytes output and its CRC.
     */
    private byte[] payload;


    public DataFrame(byte[] payload, byte origin, byte target, byte command, byte status)
    {
        super(origin, target, command, status);
        this.payload = payload;
    }


    /**
     * Reverses the XOR masking applied to the stored strings.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            // The mask is picked by position and repeats every five characters; XOR with the same
            // mask again gives back the input.
            switch (i % 5)
            {
            case 0:
                mask = 49;
                break;
            case 1:
                mask = 65;
                break;
            case 2:
                mask = 53;
                break;
            case 3:
                mask = 115;
                break;
            default:
                mask = 88;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


    public byte[] getPayload()
    {
        return payload;
    }


    /**
     * The length field holds payload.length only, not the filler or itself: a 16-byte payload
     * yields 3 + 4 + 16 = 23 bytes. The IOException is wrapped unchecked because Frame.toBytes
     * declares none.
     */
    public byte[] payloadBytes()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try
        {
            bos.write(MAGIC);
            bos.write(ByteUtils.intToBytes(payload.length, 4, true));
            bos.write(payload);
        } catch (IOException e)
        {
            throw new RuntimeException(e);
        }

        return bos.toByteArray();
    }


    /**
     * The caller supplies command because reading here starts after it, with target, origin and
     * status.
     */
    public static Frame readFrame(GenericCommunicationChannel channel, byte command)
        throws IOException
    {
        byte[] tendo;
        byte origin;
        byte target;
        byte status;

        try
        {
            byte[] head = channel.readBytes(3);
            target = head[0];
            origin = head[1];
            status = head[2];

            tendo = channel.readBytes(3);

            byte[] payloadLengthBArray = channel.readBytes(4);
            payloadLengthBArray = ByteUtils.getSubByteArray(payloadLengthBArray,
                                                            0, payloadLengthBArray.length);
            int payloadLength = ByteUtils.bytesToInt(payloadLengthBArray, true);
            // A negative length goes through the same EOFException handler as a short read, so
            // callers see one RemoteErrorException for both.
            if (payloadLength < 0)
            {
                throw new EOFException();
            }
            // This replaces the filler bytes read just above; only the payload reaches the new
            // frame.
            tendo = channel.readBytes(payloadLength);
        } catch (EOFException e)
        {
            String errorMsg = STRINGS[1];
            String infoMsg = STRINGS[0];
            logger.warn(ErrorCodes.EC_F7_006, infoMsg + errorMsg);
            throw new RemoteErrorException(errorMsg);
        }

        DataFrame frame = new DataFrame(tendo, target, origin, command, status);

        return frame;
    }


    /**
     * Inverse of the size built by Frame.toBytes: a 30-byte frame carries 30 - 14 = 16 payload
     * bytes.
     */
    public static int toPayloadLength(int frameLength)
    {
        // 1 byte start marker + 4 byte header + 3 byte padding + 4 byte length
        // + 2 byte CRC = 14

        return frameLength - 14;
    }

}
