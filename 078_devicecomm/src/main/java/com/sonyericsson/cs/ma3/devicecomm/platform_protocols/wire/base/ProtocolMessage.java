/*
 * Base for protocol messages: it carries a type code and supplies the stream and byte helpers that
 * subclasses use when parsing. readFrame scans for startMarker and then for endMarker. It drops
 * whatever came before the start marker, after logging that and the frame at debug level as text
 * and hex, and returns startMarker followed by the body up to and including endMarker.
 * extractToken cuts a token out of a byte array at CR or SPACE, and assertEndOfStream checks that
 * nothing follows a message. Equality compares getBytes of both objects, so two messages of
 * different subclasses with equal bytes count as equal.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class ProtocolMessage implements MessageBase {
    public static final byte CR = (byte) 13;
    public static final byte LF = (byte) 10;
    public static final byte SPACE = (byte) 32;
    /**
     * Both markers are built in the static initializer; each marker's length sets how many
     * trailing bytes readUntil compares.
     */
    public static final byte[] startMarker;
    public static final byte[] endMarker;
    private static Logger messageLog;
    private int type;
    public static boolean alternateFlow;
    private static final String[] messageStrings;

    static {
        String[] strings = new String[6];
        strings[0] = unmask(toChars(""));
        strings[1] = unmask(toChars(""));
        strings[2] = unmask(toChars(""));
        strings[3] = unmask(toChars(""));
        strings[4] = unmask(toChars(""));
        strings[5] = unmask(toChars(""));
        messageStrings = strings;
        startMarker = ByteUtils.toBytes(unmask(toChars("")), -1);
        endMarker = ByteUtils.toBytes(unmask(toChars("")), -1);
        messageLog = LoggerFactory.getLogger();
    }

    protected ProtocolMessage(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return this.type;
    }

    protected static void assertEndOfStream(InputStream stream, LogContext context) throws StatusException, IOException {
        // Reading consumes one byte if one is present; any value other than -1 means extra data
        // follows, and the method throws StatusException.
        if (stream.read() != -1) {
            String message = messageStrings[5];
            messageLog.errorInContext(ErrorCode.EC_F2_164, messageStrings[1] + message, context);
            throw new StatusException(message);
        }
    }

    public abstract byte[] getBytes();

    @Override
    public boolean equals(Object other) {
        if (other instanceof ProtocolMessage) {
            return Arrays.equals(((ProtocolMessage) other).getBytes(), getBytes());
        }
        return false;
    }

    // Returns the bytes from offset up to the first CR or SPACE.
    protected static byte[] extractToken(byte[] data, int offset) throws IOException {
        // Example: data "AB C" with offset 0 stops at index 2 and returns the 2 bytes "AB". A
        // delimiter at offset itself gives an empty array. LF is not a delimiter.
        for (int index = offset; index < data.length; index++) {
            if (data[index] == CR || data[index] == SPACE) {
                byte[] token = new byte[index - offset];
                System.arraycopy(data, offset, token, 0, token.length);
                return token;
            }
        }
        // If no CR or SPACE is found from offset to the end, the method logs the error and throws
        // IOException.
        String message = messageStrings[0];
        messageLog.error(ErrorCode.EC_F2_172, messageStrings[1] + message);
        throw new IOException(message);
    }

    // Reads until the last marker.length bytes equal the marker; the result includes the marker.
    protected static byte[] readUntil(InputStream stream, byte[] marker) throws IOException {
        ArrayList<Byte> bytes = new ArrayList<>();
        // A sliding window over the last marker.length bytes read, compared with the marker after
        // each byte.
        byte[] tail = new byte[marker.length];
        while (!Arrays.equals(marker, tail)) {
            int value = stream.read();
            // If the stream ends before the marker appears, EOFException is thrown and the bytes
            // read so far are discarded.
            if (value == -1) {
                throw new EOFException();
            }
            bytes.add(Byte.valueOf((byte) value));
            // Shifts the window left by one and puts the new byte last. For example, with a 3-byte
            // marker the window [a,b,c] becomes [b,c,d] after reading d.
            for (int index = 0; index < tail.length; index++) {
                if (tail.length == index + 1) {
                    tail[index] = (byte) value;
                } else {
                    tail[index] = tail[index + 1];
                }
            }
        }
        byte[] result = new byte[bytes.size()];
        for (int index = 0; index < result.length; index++) {
            result[index] = bytes.get(index);
        }
        return result;
    }

    protected static byte[] readFrame(InputStream stream) throws IOException {
        byte[] leading = readUntil(stream, startMarker);
        byte[] body = readUntil(stream, endMarker);
        // leading ends with startMarker, so this keeps only the bytes before it. For example, 3
        // stray bytes with a 4-byte marker give a 7-byte leading and a 3-byte preamble.
        byte[] preamble = ByteUtils.subArray(leading, 0, leading.length - startMarker.length);
        // body already ends with endMarker, and startMarker was consumed by the first scan, so it
        // is put back in front.
        byte[] frame = ByteUtils.concat(startMarker, body);
        // new String uses the platform default charset, so the text form of non-text bytes may be
        // unreadable; the hex form keeps the exact bytes.
        messageLog.debug(messageStrings[4] + new String(preamble) + messageStrings[3] + ByteUtils.toHexString(preamble) + "");
        messageLog.debug(messageStrings[2] + new String(frame) + messageStrings[3] + ByteUtils.toHexString(frame) + "");
        return frame;
    }

    // First step of decoding the obfuscated string table.
    private static char[] toChars(String encoded) {
        char[] chars = encoded.toCharArray();
        int length;
        do {
            length = chars.length;
            // Inputs with zero or at least two characters are returned unchanged. Only a
            // one-character input falls through and has its character xored with 0x75 before
            // unmask runs.
            if (length >= 2 || length == 0) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x75;
        return chars;
    }

    // Second step of decoding; at least the first character is always xored.
    private static String unmask(char[] chars) {
        int index = 0;
        while (index < chars.length) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        }
        return new String(chars).intern();
    }

    /**
     * The key repeats every five positions, so index 6 gets the same key as index 1.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 36;
            case 1:
                return 113;
            case 2:
                return 22;
            case 3:
                return 112;
            default:
                return 117;
        }
    }
}
