/*
 * Represents the setup-type frame: two marker bytes, a zero flag byte, a two-byte length and then
 * that many payload bytes. The constructor fills the header fields with exactly the values that
 * readFrame demands. payloadBytes prefixes the payload with its length, using the same ByteUtils
 * flag that readFrame decodes with. FrameReader calls readFrame after the type byte and checks the
 * two CRC bytes that follow the payload.
 */
package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.Frame;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * A frame which contains length, payload and CRC.
 */
public class PayloadFrame extends Frame  {
    private static LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * The only flag value that readFrame accepts.
     */
    public static final byte FLAG_NONE = 0x00;
    private byte[] payload;

    public PayloadFrame(final byte[] payload) {
        super(FrameConstants.markerByte, FrameConstants.markerByte, FrameConstants.typeSetup, FLAG_NONE);
        this.payload = payload;
    }

    /**
     * Convert an absolute index in the full byte array of the payload frame to an index in the payload it self.
     *
     * @param index
     *            index of the data in the frame
     * @return index of the data in the payload
     */
    public static int toPayloadIndex(final int index) {
        // Example: frame index 9 maps to payload index 0, and frame index 12 maps to payload index
        // 3; any index below 9 gives a negative result.
        return index - 9;
    }

    /**
     * Returns the stored array itself, the same reference the constructor received.
     */
    protected byte[] getPayload() {
        return payload;
    }

    @Override
    public byte[] payloadBytes() {
        ByteArrayOutputStream payloadBuffer = new ByteArrayOutputStream();
        try {
            // The length is cast to short, so only its low 16 bits are written; for example, a
            // 3-byte payload yields 5 bytes in total.
            payloadBuffer.write(ByteUtils.shortToBytes((short) payload.length, true));
            payloadBuffer.write(payload);
        } catch (IOException e) {
            throw new RuntimeException(e); // should never fail when writing to an array
        }
        return payloadBuffer.toByteArray();
    }

    /**
     * Constructs a new PayloadFrame from the data in the input stream.
     *
     * @param channel
     *            Input stream from which to read data.
     * @return The new PayloadFrame.
     * @throws IOException
     */
    protected static Frame readFrame(final GenericCommunicationChannel channel) throws IOException {
        int length;
        try {
            // The caller has already consumed the type byte, so the first byte read here is the
            // origin, which must be the marker.
            byte headerByte = channel.readBytes(1)[0];
            if (headerByte != FrameConstants.markerByte) {
                String errorDetail = strings[3] + headerByte + strings[2] + FrameConstants.markerByte;
                logger.warn(ErrorCodes.EC_F7_02D, strings[5] + errorDetail);
                throw new RemoteErrorException(errorDetail);
            }

            // The second byte, the target, must also be the marker.
            headerByte = channel.readBytes(1)[0];
            if (headerByte != FrameConstants.markerByte) {
                String errorDetail = strings[1] + headerByte + strings[2] + FrameConstants.markerByte;
                logger.warn(ErrorCodes.EC_F7_02E, strings[5] + errorDetail);
                throw new RemoteErrorException(errorDetail);
            }

            // The third byte must equal FLAG_NONE; each of the three mismatches is logged under
            // its own error code.
            headerByte = channel.readBytes(1)[0];
            if (headerByte != FLAG_NONE) {
                String errorDetail = strings[0] + headerByte + strings[2] + FLAG_NONE;
                logger.warn(ErrorCodes.EC_F7_02F, strings[5] + errorDetail);
                throw new RemoteErrorException(errorDetail);
            }

            byte[] lengthBytes = channel.readBytes(2);
            // The length is decoded with the same flag that payloadBytes encodes with, and then
            // exactly that many payload bytes are read.
            length = ByteUtils.bytesToShort(lengthBytes, true);
            byte[] readPayload = channel.readBytes(length);
            return new PayloadFrame(readPayload);
        } catch (EOFException e) {
            String errorDetail = strings[4];
            logger.warn(ErrorCodes.EC_F7_030, strings[5] + errorDetail);
            throw new RemoteErrorException(errorDetail);
        }
    }

    /**
     * Six message strings, decoded once at class load; readFrame joins them with the offending and
     * expected byte values.
     */
    private static final String[] strings = decodeStrings("", "", "", "", "", "");

    /**
     * Decodes the XOR-encoded string table.
     */
    private static String[] decodeStrings(final String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int entry = 0; entry < encoded.length; entry++) {
            char[] chars = encoded[entry].toCharArray();
            int index = 0;
            // Uses the same scheme as the other classes in this package, but with its own five
            // keys, chosen by index mod 5.
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 116;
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
