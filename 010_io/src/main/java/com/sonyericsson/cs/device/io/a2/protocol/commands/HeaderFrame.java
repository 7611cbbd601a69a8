/*
 * Represents the command-type frame, whose body is three header bytes and then five payload bytes
 * that must all be zero. FrameReader calls readFrame after it has consumed the type byte, and then
 * reads and checks the two CRC bytes that follow. On the send side, payloadBytes produces the same
 * zero block, so a frame sent from here passes the zero check in readFrame.
 */
package com.sonyericsson.cs.device.io.a2.protocol.commands;

import com.sonyericsson.cs.device.io.a2.protocol.base.Frame;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.EOFException;
import java.io.IOException;

/**
 * Frame of the command type, carrying a fixed zero-filled payload.
 */
public class HeaderFrame extends Frame  {
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * The frame type is fixed to the command type; only origin, target and response code vary.
     */
    public HeaderFrame(final byte origin, final byte target, final byte responseCode) {
        super(origin, target, FrameConstants.typeCommand, responseCode);
    }

    @Override
    public byte[] payloadBytes() {
        // Returns a new zero-filled array on every call, so callers never share or alter one
        // payload instance.
        byte[] payload = new byte[5];
        return payload;
    }

    /**
     * Constructs a new HeaderFrame from the data in the input stream.
     *
     * @param channel
     *            Input stream from which to read data.
     * @return The new HeaderFrame.
     * @throws IOException
     */
    protected static Frame readFrame(final GenericCommunicationChannel channel) throws IOException {
        byte origin;
        byte target;
        byte responseCode;

        byte[] readPayload;
        try {
            // Origin, target and response code arrive in that order, the same order as the
            // constructor arguments.
            byte[] readBytes = channel.readBytes(3);
            origin = readBytes[0];
            target = readBytes[1];
            responseCode = readBytes[2];
            readPayload = channel.readBytes(5);
        } catch (EOFException e) {
            String errorDetail = strings[0];
            logger.warn(ErrorCodes.EC_F7_000, new StringBuilder(strings[2]).append(errorDetail).toString());
            throw new RemoteErrorException(errorDetail);
        }

        // Any nonzero byte rejects the frame; for example, a payload of 00 00 01 00 00 fails at
        // index 2.
        for (int i = 0; i < readPayload.length; ++i) {
            if (readPayload[i] != 0) {
                String errorDetail = strings[1];
                logger.warn(ErrorCodes.EC_F7_001, new StringBuilder(strings[2]).append(errorDetail).toString());
                throw new RemoteErrorException(errorDetail);
            }
        }
        return new HeaderFrame(origin, target, responseCode);
    }

    /**
     * Three message strings, built once at class load through decodeStrings.
     */
    private static final String[] strings = decodeStrings("", "", "");

    /**
     * Decodes the XOR-encoded string table.
     */
    private static String[] decodeStrings(final String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int entry = 0; entry < encoded.length; entry++) {
            char[] chars = encoded[entry].toCharArray();
            int index = 0;
            // Each char is XORed with one of five keys, picked by its index mod 5; for example,
            // index 7 gives 7 mod 5 = 2 and uses key 102.
            while (index < chars.length) {
                int key;
                switch (index % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 97;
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
