/*
 * Parses one framed message from a byte stream, one byte at a time, moving through three phases
 * kept in state2: a 13-byte header, a payload and four CRC bytes. feed appends header bytes to a
 * sliding window until its last byte matches a checksum of the other twelve, then reads the
 * payload length from it and collects exactly that many bytes. The trailing four bytes must equal
 * the CRC32 of the payload; a match sets the base state to 1, and any error sets it to 2. Call
 * reset before parsing another frame.
 */
package com.sonyericsson.cs.ma3.core.device.io.frame;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Crc32Checksum;

public class FrameParser2 extends FrameParser {
    /**
     * Built once at class load; every error is logged as STRINGS[4] followed by one of the other
     * entries and a value.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    public static final byte[] sessionTag = { 0, 0, 0, 1, 0, 0, 0, 3, 0, 0, 0, 0, 9, 0, 0, 0, 0 };
    private static final byte[] headerMarker = { 0, 0, 0, 1 };
    private static final byte[] trailerMarker = { 0, 0, 0, 1 };
    private static Logger logger = LoggerFactory.getLogger();

    /**
     * Parse phase: 6 collects the header, 4 collects the payload and 5 collects the four CRC
     * bytes.
     */
    private int state2;
    private int expectedLength;
    private int receivedLength;
    private byte[] payload;
    private byte[] lengthBytes;
    private byte[] frameBuffer;
    private Crc32Checksum crc;

    public FrameParser2() {
        state2 = 6;
        expectedLength = 0;
        receivedLength = 0;
        lengthBytes = new byte[0];
        frameBuffer = new byte[0];
        crc = new Crc32Checksum();
    }

    // Decodes the XOR-masked string constants
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters, so character 7 uses the key of case 2; XOR is
            // its own inverse, so decoding a result again gives back the input.
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 25;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void reset() {
        // Restores the constructor's starting values, and also the base state 0 and a null
        // payload, so the parser can be reused.
        resetBase();
        setState(0);
        state2 = 6;
        expectedLength = 0;
        receivedLength = 0;
        payload = null;
        lengthBytes = new byte[0];
        frameBuffer = new byte[0];
        crc = new Crc32Checksum();
    }

    @Override
    public void feed(byte[] msgData) {
        for (int i = 0; i < msgData.length; i++) {
            feed(msgData[i]);
        }
    }

    @Override
    public void feed(byte rawData) {
        // Once a frame is verified (1) or an error is reported (2), every further byte is dropped
        // until reset.
        if (getState() != 0) {
            return;
        }
        switch (state2) {
            case 6:
                frameBuffer = ByteUtils.concat(frameBuffer, new byte[] { rawData });
                checkFrame();
                break;
            case 4:
                storePayloadByte(rawData);
                break;
            case 5:
                lengthBytes = ByteUtils.concat(lengthBytes, new byte[] { rawData });
                checkLengthBytes();
                break;
        }
    }

    private void checkLengthBytes() {
        if (lengthBytes.length == 4) {
            boolean verified = true;
            crc.reset();
            // With a zero length no payload is fed, so the CRC of no bytes is what is compared.
            if (expectedLength > 0) {
                crc.update(payload);
            }
            // The expected CRC is turned into four bytes and compared one by one with the four
            // bytes received after the payload.
            byte[] l = ByteUtils.toBytes(crc.getValue(), 4, false);
            for (int i = 0; i < 4; i++) {
                if (lengthBytes[i] != l[i]) {
                    verified = false;
                }
            }
            if (!verified) {
                reportError(STRINGS[0] + ByteUtils.toHexString(l) + STRINGS[1] + ByteUtils.toHexString(lengthBytes));
                return;
            }
            setState(1);
        }
    }

    private void checkFrame() {
        // Checks only a full 13-byte window; on a bad checksum the oldest byte is dropped, so the
        // next byte is tried as byte 12 and the parser resynchronises one byte at a time.
        if (frameBuffer.length == 13) {
            boolean reset = true;
            if (verifyChecksum()) {
                checkHeader();
                checkTrailer();
                parseLength();
                // A zero-length frame has no payload phase and goes straight to the CRC bytes.
                if (expectedLength == 0) {
                    state2 = 5;
                } else {
                    state2 = 4;
                }
                reset = false;
            }
            if (reset) {
                byte[] tmp = new byte[frameBuffer.length - 1];
                System.arraycopy(frameBuffer, 1, tmp, 0, frameBuffer.length - 1);
                frameBuffer = tmp;
                return;
            }
        }
    }

    private void checkHeader() {
        for (int i = 0; i < headerMarker.length; i++) {
            if (frameBuffer[i] != headerMarker[i]) {
                reportError(STRINGS[2] + i);
            }
        }
    }

    private void checkTrailer() {
        for (int i = 0; i < trailerMarker.length; i++) {
            if (frameBuffer[i + 4] != trailerMarker[i]) {
                reportError(STRINGS[5] + i);
            }
        }
    }

    private void parseLength() {
        byte[] lengthBytes = ByteUtils.subArray(frameBuffer, 8, 4);
        // Bytes 8 to 11 are read as an unsigned 32-bit length, so a value of 5 allocates a 5-byte
        // payload, and anything above 4096 is reported as an error.
        long tempLongLength = ByteUtils.toLong(lengthBytes, false) & 0xFFFFFFFFL;
        if (tempLongLength > 4096L) {
            reportError(STRINGS[3] + tempLongLength);
            return;
        }
        expectedLength = (int) tempLongLength;
        payload = new byte[expectedLength];
    }

    private boolean verifyChecksum() {
        // Example: if the first twelve bytes XOR to 0xFC, then 0xFC + 7 = 0x103 is cut to the byte
        // 0x03, which must equal byte 12.
        byte b = 0;
        // xor all but last byte
        for (int i = 0; i < frameBuffer.length - 1; i++) {
            b ^= frameBuffer[i];
        }
        // add 7
        b = (byte) ((b & 0xFF) + 7);
        // compare result with last byte
        byte sum = frameBuffer[frameBuffer.length - 1];
        return sum == b;
    }

    private void storePayloadByte(byte data) {
        // The guard keeps the write inside the array; the count still rises, and the phase changes
        // only when it reaches the length exactly.
        if (receivedLength < expectedLength) {
            payload[receivedLength] = data;
        }
        receivedLength++;
        if (receivedLength == expectedLength) {
            state2 = 5;
        }
    }

    /**
     * State 2 makes feed ignore all further input until reset.
     */
    private void reportError(String errorMessage) {
        logger.error(STRINGS[4] + errorMessage);
        setState(2);
    }

    /**
     * Returns the parser's own array, not a copy: null before a header is parsed and after reset,
     * and full only after state 1.
     */
    public byte[] getPayload() {
        return payload;
    }
}
