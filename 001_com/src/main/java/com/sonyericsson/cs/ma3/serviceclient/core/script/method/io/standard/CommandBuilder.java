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

    final SerialFileTransferMethod context;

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

    public static final byte CODE_C1 = (byte)0xc1;

    public static final byte CODE_D0 = (byte)0xd0;

    public static final byte CODE_D0_ALT = (byte)0xd0;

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
