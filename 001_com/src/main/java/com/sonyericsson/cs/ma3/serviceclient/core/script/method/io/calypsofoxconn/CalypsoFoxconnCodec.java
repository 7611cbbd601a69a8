/*
 * Builds and checks byte frames for a serial-style link. Each outgoing frame is a start byte, a
 * two-byte length header, a payload and a two-byte checksum trailer. Each builder gets its length
 * byte from the payload size minus one. It doubles the length and the checksum, passes both pairs
 * through encodeHeader, and takes the checksum over everything before the trailer. Incoming frames
 * are checked by start byte, length and a trailing one-byte checksum before their content is cut
 * out. The validators throw Exception with text from errorMessages, which the static initializer
 * fills once when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.calypsofoxconn;

import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;
import com.sonyericsson.cs.common.utils.ByteUtils;

public class CalypsoFoxconnCodec {
    public static final int HEADER_SIZE = 3;
    public static final int PREFIX_SIZE = 3;
    public static final int FLAG_CLEAR = 1;
    public static final int FLAG_SET = 1;
    public static final int FLAG_ON = 1;
    public static final int LONG_FRAME_LENGTH = 11;
    /**
     * Entries 0 to 20 are used as message prefixes, and entry 1 always sits between the expected
     * and the received hex strings.
     */
    private static final String[] errorMessages;
    public static int timeoutMillis = 1000;
    public static int retryCount = 5;
    public static boolean skipValidation;

    public static byte[] wrapFrame(final byte[] data) {
        // Payload size minus one, truncated to a byte: 3 data bytes give 2, and 257 bytes wrap to
        // 0.
        byte length = (byte) (data.length - 1);
        byte[] frame = new byte[1];
        byte[] lengthBytes = new byte[2];
        byte[] checksumBytes = new byte[2];
        lengthBytes[0] = length;
        lengthBytes[1] = length;
        // Both header bytes hold the length, so a length of 17 becomes {27, 0}, 19 becomes {27,
        // 1}, and any other value stays doubled.
        byte[] escapedLengthBytes = encodeHeader(lengthBytes);
        frame[0] = 34;
        // Data goes in without escapePayload here, so bytes 17, 19 and 27 pass through as they
        // are.
        frame = ByteUtils.concat(ByteUtils.concat(frame, escapedLengthBytes), data);
        // The checksum must be taken after the concat because it covers the start byte, the
        // escaped header and the data; both trailer bytes get the same value.
        checksumBytes[0] = checksum(frame);
        checksumBytes[1] = checksum(frame);
        byte[] escapedChecksumBytes = encodeHeader(checksumBytes);
        return ByteUtils.concat(frame, escapedChecksumBytes);
    }

    public static byte[] encodeDataFrame(final byte[] frameType, final byte[] data) {
        byte[] escapedFrameType = escapePayload(frameType);
        byte[] escapedData = escapePayload(data);
        // The length counts escaped bytes: frameType {17} and data {1, 2} each escape to 2 bytes,
        // giving 2 + 2 - 1 = 3.
        byte length = (byte) (escapedFrameType.length + escapedData.length - 1);
        byte[] frame = new byte[1];
        byte[] lengthBytes = new byte[2];
        byte[] payloadBytes = new byte[0];
        byte[] checksumBytes = new byte[2];
        lengthBytes[0] = length;
        lengthBytes[1] = length;
        byte[] escapedLengthBytes = encodeHeader(lengthBytes);
        payloadBytes = ByteUtils.concat(ByteUtils.concat(payloadBytes, escapedFrameType), escapedData);
        // This start byte, 49 against 50 in encodeAckFrame, is the only difference between the two
        // builders.
        frame[0] = 49;
        frame = ByteUtils.concat(ByteUtils.concat(frame, escapedLengthBytes), payloadBytes);
        checksumBytes[0] = checksum(frame);
        checksumBytes[1] = checksum(frame);
        byte[] escapedChecksumBytes = encodeHeader(checksumBytes);
        return ByteUtils.concat(frame, escapedChecksumBytes);
    }

    public static byte[] encodeAckFrame(final byte[] frameType, final byte[] data) {
        byte[] escapedFrameType = escapePayload(frameType);
        byte[] escapedData = escapePayload(data);
        byte length = (byte) (escapedFrameType.length + escapedData.length - 1);
        byte[] frame = new byte[1];
        byte[] lengthBytes = new byte[2];
        byte[] payloadBytes = new byte[0];
        byte[] checksumBytes = new byte[2];
        lengthBytes[0] = length;
        lengthBytes[1] = length;
        byte[] escapedLengthBytes = encodeHeader(lengthBytes);
        payloadBytes = ByteUtils.concat(ByteUtils.concat(payloadBytes, escapedFrameType), escapedData);
        frame[0] = 50;
        frame = ByteUtils.concat(ByteUtils.concat(frame, escapedLengthBytes), payloadBytes);
        checksumBytes[0] = checksum(frame);
        checksumBytes[1] = checksum(frame);
        byte[] escapedChecksumBytes = encodeHeader(checksumBytes);
        return ByteUtils.concat(frame, escapedChecksumBytes);
    }

    public static byte[] buildOptionsFrame(final boolean enableValidation, final boolean enableFilter, final boolean enableAuth, final boolean enableEncryption) {
        byte[] frame = new byte[1];
        byte[] lengthBytes = new byte[2];
        byte[] payloadBytes = {0, 0, 0, 0, 0};
        byte[] checksumBytes = new byte[2];
        // Byte 0 is always 1 and bytes 1 to 4 are 1 or 0 per argument, so nothing needs escaping
        // and the length byte is always 4.
        payloadBytes[0] = 1;
        if (enableValidation) {
            payloadBytes[1] = 1;
        }
        if (enableFilter) {
            payloadBytes[2] = 1;
        }
        if (enableAuth) {
            payloadBytes[3] = 1;
        }
        if (enableEncryption) {
            payloadBytes[4] = 1;
        }
        byte length = (byte) (payloadBytes.length - 1);
        lengthBytes[0] = length;
        lengthBytes[1] = length;
        byte[] encodedLengthBytes = encodeHeader(lengthBytes);
        frame[0] = 80;
        frame = ByteUtils.concat(ByteUtils.concat(frame, encodedLengthBytes), payloadBytes);
        checksumBytes[0] = checksum(frame);
        checksumBytes[1] = checksum(frame);
        byte[] escapedChecksumBytes = encodeHeader(checksumBytes);
        return ByteUtils.concat(frame, escapedChecksumBytes);
    }

    public static byte[] getLoginCommand() {
        // Each command getter returns a new one-byte array, so a caller may change it without
        // affecting later calls.
        byte[] result = new byte[]{48};
        return result;
    }

    public static byte[] getPingCommand() {
        byte[] result = new byte[]{2};
        return result;
    }

    public static byte[] getResetCommand() {
        return new byte[]{108};
    }

    public static byte[] getQueryCommand() {
        byte[] result = new byte[]{40};
        return result;
    }

    public static byte[] getSyncCommand() {
        byte[] result = new byte[]{63};
        return result;
    }

    /**
     * Drops the first two bytes and the last one without checking the checksum: {41, a, b, c, d}
     * yields {b, c}.
     */
    public static byte[] stripFrame(final byte[] data) throws Exception {
        if (data == null) {
            throw new Exception(errorMessages[0]);
        }
        // Three bytes keeps data.length - 3 from going negative; exactly three bytes gives an
        // empty array.
        if (data.length < 3) {
            throw new Exception(errorMessages[2] + data.length);
        }
        if (data[0] != 41) {
            throw new Exception(errorMessages[3] + ByteUtils.bytesToHex(new byte[]{41}) + errorMessages[1] + ByteUtils.bytesToHex(data) + "");
        }
        byte[] content = new byte[data.length - 3];
        System.arraycopy(data, 2, content, 0, content.length);
        return content;
    }

    /**
     * Passes only for the single byte {2}; the checks run in the order null, length, then value.
     */
    public static void validateAck(final byte[] data) throws Exception {
        if (data == null) {
            throw new Exception(errorMessages[10]);
        }
        if (data.length != 1) {
            throw new Exception(errorMessages[8] + data.length);
        }
        if (data[0] != 2) {
            String dataByte = ByteUtils.bytesToHex(new byte[]{2});
            String rawData = ByteUtils.bytesToHex(data);
            throw new Exception(errorMessages[9] + dataByte + errorMessages[1] + rawData + "");
        }
    }

    /**
     * Same rule as checkNoError, exactly one byte equal to 0; the two differ only in which
     * messages they throw.
     */
    public static void checkEmptyPayload(final byte[] data) throws Exception {
        if (data == null) {
            throw new Exception(errorMessages[15]);
        }
        if (data.length != 1) {
            throw new Exception(errorMessages[14] + data.length);
        }
        if (data[0] != 0) {
            String dataByte = ByteUtils.bytesToHex(new byte[]{0});
            String rawData = ByteUtils.bytesToHex(data);
            throw new Exception(errorMessages[16] + dataByte + errorMessages[1] + rawData + "");
        }
    }

    public static void checkNoError(final byte[] data) throws Exception {
        if (data == null) {
            throw new Exception(errorMessages[11]);
        }
        if (data.length != 1) {
            throw new Exception(errorMessages[12] + data.length);
        }
        if (data[0] != 0) {
            String dataByte = ByteUtils.bytesToHex(new byte[]{0});
            String rawData = ByteUtils.bytesToHex(data);
            throw new Exception(errorMessages[13] + dataByte + errorMessages[1] + rawData + "");
        }
    }

    /**
     * Accepts only 11 bytes, the value of LONG_FRAME_LENGTH, starting with 96 and ending with the
     * checksum of the first ten.
     */
    public static CalypsoResponse parseResponse(final byte[] data) throws Exception {
        if (data == null) {
            throw new Exception(errorMessages[20]);
        }
        if (data.length != 11) {
            throw new Exception(errorMessages[18] + data.length);
        }
        if (data[0] != 96) {
            String dataByte = ByteUtils.bytesToHex(new byte[]{96});
            String rawData = ByteUtils.bytesToHex(data);
            throw new Exception(errorMessages[17] + dataByte + errorMessages[1] + rawData + "");
        }
        boolean validated = verifyChecksum(data);
        if (!validated) {
            throw new Exception(errorMessages[19]);
        }
        return new CalypsoResponse(data);
    }

    /**
     * Like stripFrame, but with start byte 35 and a checksum test on the last byte before bytes 2
     * to length minus 2 are returned.
     */
    public static byte[] extractPayload(final byte[] data) throws Exception {
        if (data == null) {
            throw new Exception(errorMessages[6]);
        }
        if (data.length < 3) {
            throw new Exception(errorMessages[4] + data.length);
        }
        if (data[0] != 35) {
            throw new Exception(errorMessages[5] + ByteUtils.bytesToHex(new byte[]{35}) + errorMessages[1] + ByteUtils.bytesToHex(data) + "");
        }
        // Runs after the length check, so verifyChecksum always gets at least three bytes here.
        if (!verifyChecksum(data)) {
            throw new Exception(errorMessages[7]);
        }
        byte[] payload = new byte[data.length - 3];
        System.arraycopy(data, 2, payload, 0, payload.length);
        return payload;
    }

    // Rotate-left-and-xor checksum over all bytes.
    public static byte checksum(final byte[] data) {
        int crc = 0;
        for (int index = 0; index < data.length; index++) {
            // The sum binds before ^, so after masking it is an 8-bit rotate left: crc 0x81 gives
            // 0x102 + 1 = 0x103, which is 0x03 before the xor. For {1, 2} crc goes 0, then 1, then
            // 2 ^ 2 = 0. The mask also drops the sign extension of negative bytes.
            crc = ((crc << 1) + (crc >> 7) ^ data[index]) & 0xFF;
        }
        return (byte) crc;
    }

    /**
     * Bytes are sign-extended in the xor, but the cast keeps only the low eight bits, so the
     * result is plain byte-wise xor; an empty array gives 0.
     */
    public static byte xorChecksum(final byte[] data) {
        int xor = 0;
        for (int index = 0; index < data.length; index++) {
            xor = xor ^ data[index];
        }
        return (byte) xor;
    }

    // Escapes 17, 19 and 27 as two-byte sequences starting with 27.
    private static byte[] escapePayload(final byte[] data) {
        // Each escaped value adds one byte: {17, 5, 27} becomes {27, 0, 5, 27, 27}, and callers
        // take the length byte from this grown size.
        ByteArrayBuilder buffer = new ByteArrayBuilder();
        for (int index = 0; index < data.length; index++) {
            byte value = data[index];
            if (value == 17) {
                buffer.add((byte) 27);
                buffer.add((byte) 0);
            } else if (value == 19) {
                buffer.add((byte) 27);
                buffer.add((byte) 1);
            } else if (value == 27) {
                buffer.add((byte) 27);
                buffer.add((byte) 27);
            } else {
                buffer.add(value);
            }
        }
        return buffer.toByteArray();
    }

    // Compares the trailing byte with the checksum of everything before it.
    private static boolean verifyChecksum(final byte[] data) {
        // The array needs at least one byte; extractPayload and parseResponse check the length
        // before calling.
        byte expectedChecksum = data[data.length - 1];
        byte[] frame = new byte[data.length - 1];
        System.arraycopy(data, 0, frame, 0, frame.length);
        byte actualChecksum = checksum(frame);
        return expectedChecksum == actualChecksum;
    }

    // Replaces a two-byte header with an escape sequence when its second byte is 17 or 19.
    private static byte[] encodeHeader(final byte[] data) {
        // A new array is returned and the input is left unchanged; only the second byte is tested
        // because callers always pass two equal bytes, so {17, 17} becomes {27, 0}.
        byte[] encodedData = {data[0], data[1]};
        if (data[1] == 17) {
            encodedData[0] = 27;
            encodedData[1] = 0;
        }
        if (data[1] == 19) {
            encodedData[0] = 27;
            encodedData[1] = 1;
        }
        return encodedData;
    }

    static {
        // Each entry is decoded by xor with a repeating five-value key.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        // Runs once at class load, before any method can read errorMessages.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 35;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 40;
                        break;
                    case 3:
                        key = 74;
                        break;
                    default:
                        key = 103;
                        break;
                }
                // Each char is changed in place with the key for its position, so positions 0 and
                // 5 both use 35, and positions 1 and 6 both use 48.
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        errorMessages = decoded;
    }
}
