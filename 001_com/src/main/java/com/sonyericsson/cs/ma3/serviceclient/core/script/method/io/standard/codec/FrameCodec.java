/*
 * Builds and parses byte frames that start with a type byte and a kind byte, hold big-endian
 * integers, and end with a checksum that XORs the earlier bytes and adds a seed. parseFrames scans
 * for a header byte, copies a fixed-length frame chosen by the next byte, validates it, and
 * returns its value in a Hashtable under the KEY_ constants. The static invertChecks flag is
 * shared by checksum, parsing and hex output. Building a payload frame while it is set flips
 * Log.debugMode, and building a pair frame while Log.debugMode is set flips invertChecks, so the
 * order of builder calls changes later results.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.codec;

import com.sonyericsson.cs.common.config.Log;

import java.util.Hashtable;

public class FrameCodec {

    //Frame markers
    public static final byte HEADER_A = (byte) 0xaa;
    public static final byte HEADER_B = (byte) 0xbb;
    public static final byte HEADER_C = (byte) 0xcc;

    // frame types
    public static final byte TYPE_SHORT = (byte) 0x53; //S
    public static final byte TYPE_PLAIN = (byte) 0x50; //P
    public static final byte TYPE_EXTENDED = (byte) 0x58; //X
    public static final byte TYPE_END = (byte) 0x45; //E

    //Values
    public final static byte DIGIT_0 = (byte) 0x30;
    public final static byte DIGIT_1 = (byte) 0x31;
    public final static byte DIGIT_2 = (byte) 0x32;
    public final static byte DIGIT_3 = (byte) 0x33;
    public static final byte CHECK_SEED = (byte) 0x7;

    /**
     * Index 0 is the text for input with no frame, 1 is for a checksum mismatch, and 2 is appended
     * after each hex byte.
     */
    private static final String[] messages = new String[] {
            decode("")
            , decode("")
            , decode("")
    };


    /*
     * Easier access to fields
     */
    public static final String KEY_TYPE = decode("");
    /**
     * parseFrames stores exactly one value beside KEY_TYPE: an Integer from an 'S' frame under
     * KEY_VALUE, a Short from 'X' under KEY_SHORT_VALUE, or a Byte from 'E' under KEY_BYTE_VALUE.
     */
    public static final String KEY_VALUE = decode("");
    public static final String KEY_SHORT_VALUE = decode("");
    public static final String KEY_BYTE_VALUE = decode("");

    /**
     * When true, checksums reduce to the first byte, validation tests only the low bit of the last
     * byte, parseFrames decodes nothing and toHexString returns an empty string.
     */
    public static boolean invertChecks;

    // XOR-decodes a string constant
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * For an n-byte payload the frame is n+11 bytes: stype, 'P', value at 2..5, n at 6..9, payload
     * from 10, and the checksum last. A 3-byte payload gives 14 bytes with the checksum at 13.
     */
    public static byte[] buildFrameWithPayload(byte stype, int value, byte[] text) {

        final boolean invert = invertChecks;

        //The frame's payload
        byte[] payLoad = text;
        //The frame's length
        int length = payLoad.length;

        // Construct the array of bytes that holds the command data.
        byte[] data = new byte[length + 11];
        data[0] = stype;
        data[1] = TYPE_PLAIN;
        data[2] = (byte) ((value & 0xFF000000) >> 24);
        data[3] = (byte) ((value & 0x00FF0000) >> 16);
        data[4] = (byte) ((value & 0x0000FF00) >> 8);
        data[5] = (byte) ((value & 0x000000FF) >> 0);
        data[6] = (byte) ((length & 0xFF000000) >> 24);
        data[7] = (byte) ((length & 0x00FF0000) >> 16);
        data[8] = (byte) ((length & 0x0000FF00) >> 8);
        data[9] = (byte) ((length & 0x000000FF) >> 0);

        //Write the payload
        System.arraycopy(payLoad, 0, data, 10, payLoad.length);

        //Compute the frame's checksum
        data[data.length - 1] = computeChecksum(data);

        // The frame is already complete, so the flip affects only later calls.
        if (invert) {
            Log.debugMode = !Log.debugMode;
        }

        return data;
    }

    /**
     * Fixed 11 bytes: commandType, 'X', command at 2..5, zValue at 6..9 and the checksum at 10.
     */
    public static byte[] buildFrameWithPair(byte commandType, int command, int zValue) {

        final boolean invert = invertChecks;

        // Construct the array of bytes that holds the command data.
        byte[] data = new byte[11];
        data[0] = commandType;
        data[1] = TYPE_EXTENDED;
        data[2] = (byte) ((command & 0xFF000000) >> 24);
        data[3] = (byte) ((command & 0x00FF0000) >> 16);
        data[4] = (byte) ((command & 0x0000FF00) >> 8);
        data[5] = (byte) ((command & 0x000000FF) >> 0);

        // z val
        data[6] = (byte) ((zValue & 0xFF000000) >> 24);
        data[7] = (byte) ((zValue & 0x00FF0000) >> 16);
        data[8] = (byte) ((zValue & 0x0000FF00) >> 8);
        data[9] = (byte) ((zValue & 0x000000FF) >> 0);

        data[10] = computeChecksum(data);

        // Uses the entry snapshot, so invertChecks ends as the opposite of its value at the start
        // of the call.
        if (Log.debugMode) {
            invertChecks = !invert;
        }
        return data;
    }

    /**
     * Fixed 7 bytes: commandType, 'S', command at 2..5 and the checksum at 6; for example, command
     * 0x0102 gives 00 00 01 02.
     */
    public static byte[] buildShortFrame(byte commandType, int command) {

        // Construct the array of bytes that holds the command data.
        byte[] data = new byte[7];
        data[0] = commandType;
        data[1] = TYPE_SHORT;
        data[2] = (byte) ((command & 0xFF000000) >> 24);
        data[3] = (byte) ((command & 0x00FF0000) >> 16);
        data[4] = (byte) ((command & 0x0000FF00) >> 8);
        data[5] = (byte) ((command & 0x000000FF) >> 0);
        data[6] = computeChecksum(data);

        return data;
    }

    /**
     * Parses the first valid frame found in the input.
     */
    public static Hashtable parseFrames(byte[] input) throws Exception {

        final boolean invert = invertChecks;

        Hashtable data = new Hashtable();
        boolean commandFound = false;

        // An empty input or a leading zero throws; anything else yields an empty table.
        if (invert) {
            // only the first byte is inspected in this mode
            if (input.length == 0 || input[0] == 0) {
                throw new Exception(messages[0]);
            }
            return data;
        }

        // The scan stops at the first valid frame; a bad checksum throws at once instead of
        // scanning on.
        for (int i = 0; i < input.length && !commandFound; i++) {
            //Search for the header
            byte header = input[i];

            // A header as the last byte makes input[i + 1] throw ArrayIndexOutOfBoundsException,
            // and a frame that runs past the end makes arraycopy throw IndexOutOfBoundsException.
            if (header == HEADER_B) {
                byte headerCandidate = input[i + 1];

                // 'S' copies 11 bytes and reads an int from 6..9, 'X' copies 5 and reads a short
                // from 2..3, 'E' copies 4 and reads byte 2; any other byte is skipped.
                if (headerCandidate == TYPE_SHORT) {
                    //Read the frame

                    byte[] frame = new byte[11];
                    //Extract the frame from input stream
                    System.arraycopy(input, i, frame, 0, frame.length);
                    //Validate checksum
                    boolean valid = isValidChecksum(frame);
                    if (valid) {
                        data.put(KEY_TYPE, new Byte(frame[1]));
                        data.put(KEY_VALUE, new Integer(readInt(frame)));
                        commandFound = true;
                    } else {
                        throw new Exception(messages[1]);
                    }
                } else if (headerCandidate == TYPE_EXTENDED) {
                    //Read the frame

                    byte[] frame = new byte[5];
                    //Extract the frame from input stream
                    System.arraycopy(input, i, frame, 0, frame.length);
                    //Validate checksum
                    boolean valid = isValidChecksum(frame);
                    if (valid) {
                        data.put(KEY_TYPE, new Byte(frame[1]));
                        data.put(KEY_SHORT_VALUE, new Short(readShort(frame)));
                        commandFound = true;
                    } else {
                        throw new Exception(messages[1]);
                    }

                } else if (headerCandidate == TYPE_END) {

                    byte[] frame = new byte[4];
                    //Extract the frame from input stream
                    System.arraycopy(input, i, frame, 0, frame.length);
                    //Validate checksum
                    boolean valid = isValidChecksum(frame);
                    if (valid) {
                        data.put(KEY_TYPE, new Byte(frame[1]));
                        data.put(KEY_BYTE_VALUE, new Byte(readByte(frame)));
                        commandFound = true;
                    } else {
                        throw new Exception(messages[1]);
                    }
                }
            }
        }

        if (!commandFound) {
            throw new Exception(messages[0]);
        }

        return data;
    }

    /**
     * Normally true only when the last byte matches the recomputed checksum; in inverted mode it
     * is true when that byte is odd, so 0x05 passes and 0x04 fails.
     */
    private static boolean isValidChecksum(byte[] frame) {

        byte checkCandidate = frame[frame.length - 1];
        if (!invertChecks) {
            if (checkCandidate != computeChecksum(frame)) {
                return false;
            }
            checkCandidate = 1;
        }

        return (checkCandidate & 1) != 0;
    }

    private static int readInt(byte[] array) {
        // For example, bytes 00 00 01 2C give 300.
        return (((array[6] & 0xff) << 24) // 0xff needed to prevent promotion:
                | ((array[7] & 0xff) << 16) | ((array[8] & 0xff) << 8) | ((array[9] & 0xff) << 0));
    }

    private static short readShort(byte[] array) {
        // Only the low byte needs masking: the short cast drops the high byte's sign-extended
        // bits, while an unmasked negative low byte would set bits 8..15 through the OR.
        return (short) ((array[2] << 8) | (array[3] & 0xff));
    }

    private static byte readByte(byte[] array) {
        return array[2];
    }

    /**
     * XORs all bytes except the last one and adds the seed.
     */
    private static byte computeChecksum(byte[] data) {
        final boolean invert = invertChecks;

        byte result = 0;
        // Byte wrap-around applies: for 01 53 00 00 00 02 plus the checksum slot, 0x01^0x53 is
        // 0x52, then ^0x02 gives 0x50, and adding 7 gives 0x57.
        for (int i = 0; i < data.length - 1; i++) {
            result = (byte) (result ^ (data[i]));
            // This returns data[0] with no seed; a one-byte array skips the loop and yields 7.
            if (invert) {
                return result;
            }
        }

        return (byte) (result + CHECK_SEED);
    }

    /**
     * The byte is sign-extended to int, but each mask-and-shift still yields 0 or 1, so a negative
     * byte counts bit 7; the total is 0 to 8, and 0xA5 gives 4.
     */
    public static int countSetBits(byte value) {
        int count = 0;
        count += (value & 0x01);
        count += (value & 0x02) >> 1;
        count += (value & 0x04) >> 2;
        count += (value & 0x08) >> 3;
        count += (value & 0x10) >> 4;
        count += (value & 0x20) >> 5;
        count += (value & 0x40) >> 6;
        count += (value & 0x80) >> 7;
        return count;
    }

    /**
     * Each byte is masked to 0..255 and written as lowercase hex plus messages[2]; when that text
     * is under two characters, the decimal value is written instead.
     */
    public static String toHexString(byte[] array) {
        final boolean invert = invertChecks;

        StringBuffer result = new StringBuffer();
        for (long i = 0; i < array.length; i++) {
            long value = (long) (array[(int) i] & 0xFF);
            String hexRepresentation = Long.toHexString(value) + messages[2];
            if (!invert) {
                if (hexRepresentation.length() < 2) {
                    hexRepresentation = value + "";
                }
                result.append(hexRepresentation);
            }
        }

        return result.toString();
    }

}
