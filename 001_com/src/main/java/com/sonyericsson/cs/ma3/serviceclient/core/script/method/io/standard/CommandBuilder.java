package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptFrame;

/**
 * Builds the short command frames of the serial transfer protocol.
 */
class CommandBuilder {
    /**
     * Initializes the command builder with a reference to the serial transfer
     * context it belongs to.
     * @param context The SerialFileTransferMethod this builder belongs to
     */
    public CommandBuilder(SerialFileTransferMethod context) {
        this.context = context;
    }

    /**
     * Encodes a single byte formed by OR-ing the two given values, prefixed with the 0xA0 command byte.
     * @param addressHigh The bits placed in the upper part of the payload byte
     * @param addressLow The bits placed in the lower part of the payload byte
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the given bytes
     */
    public ScriptFrame buildCombined(byte addressHigh, byte addressLow, TagProvider tags) {
        ScriptFrame x = new ScriptFrame();
        x.setType(CODE_A0);
        byte[] v = new byte[1];
        v[0] = (byte) (addressHigh | addressLow);
        x.setPayload(v, tags);
        x.prepareFrame(tags);
        SerialFileTransferMethod.getLogger().debug(prefix + x, tags);
        return x;
    }

    /**
     * Encodes a 16-bit int into a 2-byte little-endian frame prefixed with the 0xAC command byte.
     * @param value The 16-bit value to encode
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the given bytes
     */
    public ScriptFrame buildShort(int value, TagProvider tags) {
        ScriptFrame x = new ScriptFrame();
        x.setType(CODE_AC);
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (value & 0xFF);
        bytes[1] = (byte) ((value >> 8) & 0xFF);
        x.setPayload(bytes, tags);
        x.prepareFrame(tags);
        return x;
    }

    /**
     * Builds the 0xAD marker frame whose payload is the single 0xAD byte.
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the marker byte
     */
    public ScriptFrame buildEmpty(TagProvider tags) {
        ScriptFrame x = new ScriptFrame();
        x.setType(CODE_AD);
        byte[] payload = new byte[1];
        payload[0] = CODE_AD;
        x.setPayload(payload, tags);
        x.prepareFrame(tags);
        return x;
    }

    /**
     * Encodes an int pair as an 8-byte big-endian frame prefixed with the 0xA8 command byte.
     * @param first The first 32-bit value to encode
     * @param second The second 32-bit value to encode
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the given bytes
     */
    public ScriptFrame buildIntPair(int first, int second, TagProvider tags) {
        ScriptFrame x = new ScriptFrame();
        x.setType(CODE_A8);
        byte[] bytes = new byte[8];
        bytes[0] = (byte) ((first >> 24) & 0xFF);
        bytes[1] = (byte) ((first >> 16) & 0xFF);
        bytes[2] = (byte) ((first >> 8) & 0xFF);
        bytes[3] = (byte) (first & 0xFF);
        bytes[4] = (byte) ((second >> 24) & 0xFF);
        bytes[5] = (byte) ((second >> 16) & 0xFF);
        bytes[6] = (byte) ((second >> 8) & 0xFF);
        bytes[7] = (byte) (second & 0xFF);
        x.setPayload(bytes, tags);
        x.prepareFrame(tags);
        return x;
    }

    /**
     * Emits the marker frame carrying the single byte 0xA9.
     */
    public ScriptFrame buildMarkerA9(TagProvider tags) {
        ScriptFrame x = new ScriptFrame();
        x.setType(CODE_A9);
        byte[] payload = new byte[1];
        payload[0] = CODE_A9;
        x.setPayload(payload, tags);
        x.prepareFrame(tags);
        return x;
    }

    /**
     * Encodes a long data frame with a 4-byte little-endian size prefix followed by data bytes.
     * @param dataSize The data size to prefix
     * @param data The raw data bytes
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the given bytes
     */
    public ScriptFrame buildLongData(long dataSize, byte[] data, TagProvider tags) {
        ScriptFrame x = new ScriptFrame();
        x.setType(CODE_A2);
        byte[] size = new byte[4];
        size[0] = (byte) (dataSize & 0xFF);
        size[1] = (byte) ((dataSize >> 8) & 0xFF);
        size[2] = (byte) ((dataSize >> 16) & 0xFF);
        size[3] = (byte) ((dataSize >> 24) & 0xFF);
        byte[][] payloads = { size, data };
        byte[] payload = ScriptFrame.concat(payloads, tags);
        x.setPayload(payload, tags);
        x.prepareFrame(tags);
        return x;
    }

    /**
     * Encodes a 16-bit int into a 2-byte little-endian frame prefixed with the 0xA3 command byte.
     * @param dataSize The 16-bit value to encode
     * @return The frame containing the given bytes
     */
    public ScriptFrame buildShortA3(int dataSize, TagProvider tags) {
        ScriptFrame x = new ScriptFrame();
        x.setType(CODE_A3);
        byte[] size = new byte[2];
        size[0] = (byte) (dataSize & 0xFF);
        size[1] = (byte) ((dataSize >> 8) & 0xFF);
        x.setPayload(size, tags);
        x.prepareFrame(tags);
        return x;
    }

    /**
     * Emits the marker frame carrying the single byte 0xA6.
     */
    public ScriptFrame buildMarkerA6(TagProvider tags) {
        ScriptFrame x = new ScriptFrame();
        x.setType(CODE_A6);
        byte[] payload = new byte[1];
        payload[0] = CODE_A6;
        x.setPayload(payload, tags);
        x.prepareFrame(tags);
        return x;
    }

    /**
     * Emits the marker frame carrying the single byte 0xAA.
     */
    public ScriptFrame buildMarkerAa(TagProvider tags) {
        ScriptFrame x = new ScriptFrame();
        x.setType(CODE_AA);
        byte[] payload = new byte[1];
        payload[0] = CODE_AA;
        x.setPayload(payload, tags);
        x.prepareFrame(tags);
        return x;
    }

    /**
     * Emits the frame carrying the single byte 0x06.
     */
    public ScriptFrame buildAck(TagProvider tags) {
        ScriptFrame x = new ScriptFrame();
        x.setType(CODE_ACK);
        byte[] payload = new byte[1];
        payload[0] = CODE_ACK;
        x.setPayload(payload, tags);
        x.prepareFrame(tags);
        return x;
    }

    /**
     * Emits the frame carrying the single byte 0x15.
     */
    public ScriptFrame buildNak(TagProvider tags) {
        ScriptFrame x = new ScriptFrame();
        x.setType(CODE_NAK);
        byte[] payload = new byte[1];
        payload[0] = CODE_NAK;
        x.setPayload(payload, tags);
        x.prepareFrame(tags);
        return x;
    }

    /**
     * Encodes a 16-bit int (the size of the data to come) into a 2-byte little-endian frame prefixed
     * with the 0xB2 command byte.
     * @param value The 16-bit value to encode
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the given bytes
     */
    public ScriptFrame buildWord(int value, TagProvider tags) {
        return build(CODE_B2, new byte[] { (byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF) }, tags);
    }

    /**
     * Encodes a block of payload data as a frame prefixed with the 0xB3 command byte.
     * @param data The raw data bytes
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the given bytes
     */
    public ScriptFrame buildCheckedBlock(byte[] data, TagProvider tags) {
        return build(CODE_B3, data, tags);
    }

    /**
     * Encodes the given bytes (the checksum of the data sent) behind the 0xB4 byte, as a frame
     * prefixed with the 0xB4 command byte.
     * @param data The bytes to encode
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the given bytes
     */
    public ScriptFrame buildPadded(byte[] data, TagProvider tags) {
        byte[] payload = new byte[data.length + 1];
        payload[0] = CODE_B4;
        System.arraycopy(data, 0, payload, 1, data.length);
        return build(CODE_B4, payload, tags);
    }

    /**
     * Encodes a block of payload data as a frame prefixed with the 0xAF command byte.
     * @param data The raw data bytes
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the given bytes
     */
    public ScriptFrame buildWriteBlock(byte[] data, TagProvider tags) {
        return build(CODE_AF, data, tags);
    }

    /**
     * Encodes the bytes of a string as a frame prefixed with the 0xD0 command byte.
     * @param value The string to encode
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the string's bytes
     */
    public ScriptFrame buildString(String value, TagProvider tags) {
        return build(CODE_D0, value.getBytes(), tags);
    }

    /**
     * Encodes a block of script data as a frame prefixed with the 0xD1 command byte.
     * @param data The raw data bytes
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the given bytes
     */
    public ScriptFrame buildBlock(byte[] data, TagProvider tags) {
        return build(CODE_D1, data, tags);
    }

    /**
     * Emits the marker frame carrying the single byte 0xD2 that ends a script download.
     */
    public ScriptFrame buildHalt(TagProvider tags) {
        return build(CODE_D2, new byte[] { CODE_D2 }, tags);
    }

    /**
     * Encodes the 15-byte frame, prefixed with the 0xAE command byte, that opens a block download:
     * start offset and length (little-endian), the target address (reversed), the channel and an option byte.
     * @param offset The offset the download starts at
     * @param length The number of bytes to download
     * @param target The 4-byte address of the target, see {@link #lookupBytes}
     * @param channel The 16-bit channel number
     * @param option The option byte
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the given values
     */
    public ScriptFrame buildDataBlock(int offset, int length, byte[] target, int channel, byte option,
            TagProvider tags) {
        byte[] data = new byte[15];
        for (int i = 0; i < 4; i++) {
            data[i] = (byte) ((offset >> (8 * i)) & 0xFF);
            data[4 + i] = (byte) ((length >> (8 * i)) & 0xFF);
            data[11 - i] = target[i];
        }
        data[12] = (byte) (channel & 0xFF);
        data[13] = (byte) ((channel >> 8) & 0xFF);
        data[14] = option;
        return build(CODE_AE, data, tags);
    }

    /**
     * Encodes the frame, prefixed with the 0xA3 command byte, that closes a block download with
     * the 16-bit checksum of the data (0xAF marker, then the checksum little-endian).
     * @param checksum The checksum of the data sent
     * @param tags Optional tags used for filtering diagnostic output
     * @return The frame containing the checksum
     */
    public ScriptFrame buildProgressBlock(int checksum, TagProvider tags) {
        return build(CODE_A3, new byte[] { CODE_AF, (byte) (checksum & 0xFF), (byte) ((checksum >> 8) & 0xFF) }, tags);
    }

    /**
     * Gives the 4-byte address of the download target of the given name.
     * @param name The name of the target (the file type of the row)
     * @return The target's address, null for an unknown name
     */
    public byte[] lookupBytes(String name) {
        for (int i = 0; i < TARGET_NAMES.length; i++) {
            if (name.equalsIgnoreCase(TARGET_NAMES[i])) {
                return TARGET_ADDRESSES[i];
            }
        }
        return null;
    }

    private static ScriptFrame build(byte type, byte[] payload, TagProvider tags) {
        ScriptFrame x = new ScriptFrame();
        x.setType(type);
        x.setPayload(payload, tags);
        x.prepareFrame(tags);
        return x;
    }

    final SerialFileTransferMethod context;

    /** The names of the download targets; hidden (blank) as in the code the table comes from. */
    private static final String[] TARGET_NAMES = { "", "", "", "", "", "", "", "", "", "" };

    /** The address of each target of {@link #TARGET_NAMES}, in the same order. */
    private static final byte[][] TARGET_ADDRESSES = { { 0, 0, 0, 0 }, { 0, 0, 0, 1 }, { 0, 0, 0, 2 },
            { 0, 0, 0, 3 }, { 0, 0, 0, 4 }, { 0, 0, 0, 6 }, { 0, 0, 0, 7 }, { 0, 0, 1, 5 }, { 0, 0, 0, 8 },
            { 0, 0, 0, (byte) 0xFF } };

    public static final byte CODE_AC = (byte)0xac;

    public static final byte CODE_AD = (byte)0xad;

    public static final byte CODE_A0 = (byte)0xa0;

    public static final byte CODE_A6 = (byte)0xa6;

    public static final byte CODE_A7 = (byte)0xa7;

    public static final byte CODE_A8 = (byte)0xa8;

    public static final byte CODE_A9 = (byte)0xa9;

    public static final byte CODE_A2 = (byte)0xa2;

    public static final byte CODE_A3 = (byte)0xa3;

    public static final byte CODE_AA = (byte)0xaa;

    public static final byte CODE_AB = (byte)0xab;

    public static final byte CODE_AC_ALT = (byte)0xac;

    public static final byte CODE_AD_ALT = (byte)0xad;

    public static final byte CODE_AE = (byte)0xae;

    public static final byte CODE_AF = (byte)0xaf;

    public static final byte CODE_B1 = (byte)0xb1;

    public static final byte CODE_B2 = (byte)0xb2;

    public static final byte CODE_B3 = (byte)0xb3;

    public static final byte CODE_B4 = (byte)0xb4;

    public static final byte CODE_C1 = (byte)0xc1;

    public static final byte CODE_D0 = (byte)0xd0;

    public static final byte CODE_D0_ALT = (byte)0xd0;

    public static final byte CODE_D1 = (byte)0xd1;

    public static final byte CODE_D2 = (byte)0xd2;

    public static final byte CODE_D3 = (byte)0xd3;

    public static final byte CODE_ACK = 0x6;

    public static final byte CODE_NAK = 0x15;

    public static final byte LOW_NIBBLE_0 = 0x00;

    public static final byte LOW_NIBBLE_1 = 0x01;

    public static final byte LOW_NIBBLE_2 = 0x02;

    public static final byte LOW_NIBBLE_3 = 0x03;

    public static final byte LOW_NIBBLE_4 = 0x04;

    public static final byte LOW_NIBBLE_5 = 0x05;

    public static final byte LOW_NIBBLE_6 = 0x06;

    public static final byte LOW_NIBBLE_7 = 0x07;

    public static final byte HIGH_NIBBLE_0 = 0x00;

    public static final byte HIGH_NIBBLE_1 = 0x10;

    public static final byte HIGH_NIBBLE_2 = 0x20;

    public static final byte HIGH_NIBBLE_3 = 0x30;

    public static final byte HIGH_NIBBLE_4 = 0x40;

    /** Label placed before the frame in the log line of {@link #buildCombined}. */
    private static final String prefix;


    static {
        char[] data = "".toCharArray();
        for (int i = 0; i < data.length; i++) {
            char mask;
            switch (i % 5) {
                case 0:
                    mask = (char) 89;
                    break;

                case 1:
                    mask = (char) 88;
                    break;

                case 2:
                    mask = (char) 97;
                    break;

                case 3:
                    mask = (char) 127;
                    break;

                default:
                    mask = (char) 51;
                    break;
            }
            data[i] = (char) (data[i] ^ mask);
        }
        prefix = new String(data).intern();
    }


}
