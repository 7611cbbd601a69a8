package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.DataFrame;
import com.sonyericsson.cs.device.io.a2.protocol.base.Frame;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.EOFException;
import java.io.IOException;

/**
 * Implements reading of frames.
 * Frame types: data = {@link DataFrame}, setup, ack, and command.
 * Each frame is followed by a two-byte check value.
 */
class FrameReader  {
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Reads a frame from the input stream.
     *
     * @param channel
     *            Input stream from which to read data.
     * @return The frame that was read, or null if its check value does not match.
     * @throws IOException
     */
    protected static Frame readFrame(final GenericCommunicationChannel channel) throws IOException {
        Frame frame;

        byte typeByte = channel.readBytes(1)[0];
        switch (typeByte) {
        case FrameConstants.typeData:
        case FrameConstants.typeAck:
            frame = DataFrame.readFrame(channel, typeByte);
            break;
        case FrameConstants.typeSetup:
            frame = PayloadFrame.readFrame(channel);
            break;
        case FrameConstants.typeCommand:
            frame = HeaderFrame.readFrame(channel);
            break;
        default: {
            String errorDetail = strings[2] + typeByte;
            logger.warn(ErrorCodes.EC_F7_021, strings[1] + errorDetail);
            throw new RemoteErrorException(errorDetail);
        }
        }
        try {
            if (!verifyFrameId(channel, frame)) {
                return null;
            }
        } catch (EOFException e) {
            String errorDetail = strings[0];
            logger.warn(ErrorCodes.EC_F7_020, strings[1] + errorDetail);
            throw new RemoteErrorException(errorDetail);
        }
        return frame;
    }

    /**
     * Verify that we have a frame with the expected CRC.
     *
     * @param channel
     *            the communication channel for reading the check bytes.
     * @param frame
     *            the frame whose CRC to check.
     * @return true if the end of the stream contains a CRC bytes matching the
     * computed CRC, false otherwise.
     * @throws IOException
     */
    private static boolean verifyFrameId(final GenericCommunicationChannel channel, final Frame frame)
        throws IOException {
        byte[] idBuffer = channel.readBytes(2);
        short expectedCrc = frame.computeCrc();
        short actualCrc = ByteUtils.bytesToShort(idBuffer, true);
        if (actualCrc != expectedCrc) {
            String errorDetail = new StringBuilder(strings[4]).append(Integer.toHexString(actualCrc))
                    .append(strings[3]).append(Integer.toHexString(expectedCrc)).toString();
            logger.warn(ErrorCodes.EC_F7_01F, errorDetail);
            return false;
        }
        return true;
    }

    private static final String[] strings = decodeStrings("", "", "", "", "");

    /**
     * Decodes the XOR-encoded string table.
     */
    private static String[] decodeStrings(final String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int entry = 0; entry < encoded.length; entry++) {
            char[] chars = encoded[entry].toCharArray();
            int index = 0;
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 9;
                    break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[entry] = new String(chars).intern();
        }
        return decoded;
    }
}
