package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A message of the stream protocol, read by {@link MessageDecoder} and written through a
 * {@link FrameOutputStream}. Its type is the message code; the answers the device gives are ok,
 * a request read back where an answer is expected is not.
 */
public abstract class Response {

    private final int type;

    private final boolean ok;

    /**
     * @param aType the message code
     * @param aOk true for the answers the device gives
     */
    protected Response(final int aType, final boolean aOk) {
        type = aType;
        ok = aOk;
    }

    /** Returns the message code. */
    public int getType() {
        return type;
    }

    /** Tells whether the message is an answer of the device. */
    public boolean isOk() {
        return ok;
    }

    /**
     * Reads a four-byte unsigned value, in the byte order the messages write it.
     *
     * @param in the message body
     * @param context the log context
     * @return the value
     * @throws StatusException if the body ends first
     * @throws IOException if reading fails
     */
    protected static long readUnsignedInt(final InputStream in, final LogContext context)
            throws StatusException, IOException {
        byte[] bytes = new byte[4];
        int count = 0;
        while (count < 4) {
            int read = in.read(bytes, count, 4 - count);
            if (read < 0) {
                throw new StatusException("message ends inside a four-byte value");
            }
            count += read;
        }
        return ByteUtils.toInt(bytes, true) & 0xFFFFFFFFL;
    }

    /** Reads a four-byte unsigned value; see {@link #readUnsignedInt(InputStream, LogContext)}. */
    protected static long readUInt32(final InputStream in, final LogContext context)
            throws StatusException, IOException {
        return readUnsignedInt(in, context);
    }

    /**
     * Reads a text that ends with two zero bytes, as UTF-16LE.
     *
     * @param in the message body
     * @param context the log context
     * @return the text
     * @throws StatusException if the body ends before the two zero bytes
     * @throws IOException if reading fails
     */
    protected static String readString(final InputStream in, final LogContext context)
            throws StatusException, IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        while (true) {
            int low = in.read();
            int high = in.read();
            if (low < 0 || high < 0) {
                throw new StatusException("message ends inside a text");
            }
            if (low == 0 && high == 0) {
                return new String(text.toByteArray(), StandardCharsets.UTF_16LE);
            }
            text.write(low);
            text.write(high);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[type=" + type + ", ok=" + ok + "]";
    }
}
