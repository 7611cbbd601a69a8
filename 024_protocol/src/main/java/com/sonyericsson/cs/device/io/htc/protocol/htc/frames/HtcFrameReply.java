package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

import com.sonyericsson.cs.device.io.htc.protocol.htc.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.htc.protocol.htc.framing.FrameReader;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;

/**
 * This class represents the reply to a HTC specific Frame. The frame is stored so that the contents of the HTC
 * specific commands can be read. The class also provides a few methods to help in parsing specific commands
 * without error.
 */
public class HtcFrameReply extends ResponseReader {
    /** The HTC frame that was received. Can be null if no valid frame was received. */
    private byte[] frame;

    /** Key used to decode the messages. */
    private static final int[] KEY = {93, 26, 1, 125, 14};

    private static final String[] MESSAGES = new String[]{decode(""), decode("")};

    /** Logger. */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Gets the bytes stored in the first block of the response.
     *
     * @return The first block of the response.
     */
    public byte[] getFirstBlock() {
        return ByteUtils.getSubByteArray(frame, 4, 4);
    }

    /**
     * Gets the bytes stored in the second block of the response.
     *
     * @return The second block of the response.
     */
    public byte[] getSecondBlock() {
        return ByteUtils.getSubByteArray(frame, 8, 4);
    }

    @Override
    public void receive(final GenericCommunicationChannel channel) throws RemoteErrorException, IOException {
        final byte[] received = FrameReader.readFrame(channel);

        if (isValidFrame(received)) {
            frame = received;
            if (!lenient) {
                return;
            }
        }
        logger.error(ErrorCodes.EC_F5_006, MESSAGES[1]);
        throw new RemoteErrorException(MESSAGES[1]);
    }

    @Override
    public byte[] getFrame() {
        return frame;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    /**
     * Check whether the frame contains an HTC frame.
     *
     * @param frame The frame to be checked.
     * @return True if the frame is an HTC frame.
     */
    private static boolean isValidFrame(final byte[] frame) {
        boolean ok = false;
        try {
            if (frame != null && frame.length == 20) {
                final byte[] head = ByteUtils.getSubByteArray(frame, 0, 4);
                final byte[] tail = ByteUtils.getSubByteArray(frame, frame.length - 4, 4);
                if (Arrays.equals(FrameReader.getPrefix(), head) && Arrays.equals(FrameReader.getSuffix(), tail)) {
                    ok = true;
                }
            }
        } catch (final Exception e) {
            logger.warn(ErrorCodes.EC_F5_007, MESSAGES[0] + e.getMessage());
            ok = false;
        }
        return ok;
    }

    /**
     * Decodes an encoded message by XOR-ing each character with the key.
     *
     * @param encoded The encoded message.
     * @return The decoded message.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        }
        return new String(chars).intern();
    }
}
