package com.sonyericsson.cs.device.io.htc.protocol.htc.framing;

import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class for reading in HTC specific frames through a communication channel.
 */
public abstract class FrameReader {
    /** Space character. */
    public static final byte SPACE = 0x20;

    /** CR character. */
    public static final byte CR = 0x0d;

    /** Alternate processing flag. */
    public static boolean useAlternateOrder = false;

    /** The frame prefix. */
    private static final byte[] prefix = new byte[]{};

    /** The frame suffix. */
    private static final byte[] suffix = new byte[]{};

    /**
     * Empty private constructor for utility class.
     */
    private FrameReader() {
    }

    /**
     * Reads bytes from a channel until a certain set of bytes have been read in sequence. The return value will
     * contain all bytes read, including the stop match.
     *
     * @param channel The communication channel to read from.
     * @param stopMatch The byte array to match to as a stop.
     * @return The bytes that were read, ending with the stop match.
     * @throws IOException Thrown if there was an error reading from the channel.
     */
    public static byte[] readUntilMatch(final GenericCommunicationChannel channel, final byte[] stopMatch)
            throws IOException {

        byte match = 0;
        final List<Byte> byteList = new ArrayList<Byte>();

        // Sliding window holding the most recently read bytes.
        final byte[] comparison = new byte[stopMatch.length];
        while (!Arrays.equals(stopMatch, comparison)) {
            // Read the next byte.
            match = channel.readBytes(1)[0];

            // Add to the set of bytes read.
            byteList.add(Byte.valueOf(match));

            // Shift the comparison array left and append the new byte.
            for (int i = 0; i < comparison.length; i++) {
                if (comparison.length == (i + 1)) {
                    comparison[i] = match;
                } else {
                    comparison[i] = comparison[i + 1];
                }
            }
        }
        final byte[] bytes = new byte[byteList.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = byteList.get(i).byteValue();
        }
        return bytes;
    }

    /**
     * Reads a frame (with prefix and suffix) from the channel. Returns the complete frame.
     *
     * @param channel The communication channel to read from.
     * @return The frame that was read.
     * @throws IOException Thrown if there was an error reading from the channel.
     */
    public static byte[] readFrame(final GenericCommunicationChannel channel) throws IOException {
        // Read until the prefix.
        readUntilMatch(channel, prefix);

        // Read post-prefix.
        final byte[] data = readUntilMatch(channel, suffix);

        // Concatenate prefix and data.
        final byte[] frame = ArrayUtils.concatenateByteArrays(prefix, data);

        return frame;
    }

    /**
     * Gets the frame suffix.
     *
     * @return The frame suffix.
     */
    public static byte[] getSuffix() {
        return suffix;
    }

    /**
     * Gets the frame prefix.
     *
     * @return The frame prefix.
     */
    public static byte[] getPrefix() {
        return prefix;
    }

}
