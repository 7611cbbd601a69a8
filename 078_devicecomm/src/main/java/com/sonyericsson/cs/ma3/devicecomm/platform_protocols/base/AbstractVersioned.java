/*
 * Holds a major and minor version pair that is fixed at construction and shares two static helpers
 * that subclasses use while parsing input streams. Both helpers use one class-wide logger and a
 * table of message texts filled once in the static initializer. When a check fails, the helper
 * logs a prefixed message under its own error code with the caller's log context, then throws
 * StatusException carrying only the unprefixed description. readUnsignedInt consumes exactly four
 * bytes, and checkEndOfStream checks that nothing follows them.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractVersioned implements Versioned {
    private static Logger log = LoggerFactory.getLogger();
    public static int debugCounter;
    /**
     * major and minor are set only by the constructor and have no setters, so they stay constant
     * for the object's lifetime.
     */
    private int major;
    private int minor;
    /**
     * Message texts for the error paths: cs[1] is prepended only to the logged line, while cs[0]
     * and cs[2] are also the exception messages.
     */
    private static final String[] cs = new String[3];
    static {
        cs[0] = decode("");
        cs[1] = decode("");
        cs[2] = decode("");
    }

    // Strings are stored XOR-obfuscated with a rotating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 67;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    /**
     * 1024 << 2 is 4096, the same value as Message.MAX_PAYLOAD_SIZE.
     */
    public static int getBufferSize() {
        return 1024 << 2;
    }
    protected AbstractVersioned(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }
    @Override
    public int getMajor() {
        return major;
    }
    @Override
    public int getMinor() {
        return minor;
    }
    /**
     * Reads one byte to probe the stream: -1 means the stream is exhausted and the method returns
     * quietly. Any other value means extra data follows, and that byte is consumed before the
     * exception is raised.
     */
    protected static void checkEndOfStream(InputStream input, LogContext logContext) throws StatusException, IOException {
        if (input.read() != -1) {
            StringBuilder stringBuilder = new StringBuilder();
            String errorDescription = cs[0];
            stringBuilder.append(cs[1]).append(errorDescription);
            log.logError(ErrorCode.EC_F2_0BD, stringBuilder.toString(), logContext);
            throw new StatusException(errorDescription);
        }
    }
    protected static long readUnsignedInt(InputStream input, LogContext logContext) throws StatusException, IOException {
        byte[] intBuffer = new byte[4];
        // A count other than 4 means the stream ended before four bytes arrived, so a truncated
        // field is reported instead of being returned as a partial value.
        if (ByteUtils.readFully(input, intBuffer) != 4) {
            StringBuilder stringBuilder = new StringBuilder();
            String errorDescription = cs[2];
            stringBuilder.append(cs[1]).append(errorDescription);
            log.logError(ErrorCode.EC_F2_0BE, stringBuilder.toString(), logContext);
            throw new StatusException(errorDescription);
        }
        // Widening to long and masking with 0xFFFFFFFFL keeps the full unsigned 32-bit range, so
        // four 0xFF bytes give 4294967295 rather than -1.
        return (long) ByteUtils.toInt(ByteUtils.subArray(intBuffer, 0, intBuffer.length), false) & 0xFFFFFFFFL;
    }
}
