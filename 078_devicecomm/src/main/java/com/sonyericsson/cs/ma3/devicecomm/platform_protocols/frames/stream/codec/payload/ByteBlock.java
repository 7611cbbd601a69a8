/*
 * Holds a one-byte answer, code 74, marked ok; read takes the first byte of the body.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.payload;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;

import java.io.IOException;
import java.io.InputStream;

/** An answer (code 74) that is one byte. */
public class ByteBlock extends Response {

    private final byte value;

    /**
     * @param aValue the value
     */
    public ByteBlock(final byte aValue) {
        super(74, true);
        value = aValue;
    }

    /** Reads the answer. */
    public static ByteBlock read(final InputStream in, final LogContext context) throws StatusException, IOException {
        int b = in.read();
        // -1 means the body was empty; any bytes after the first are left unread.
        if (b == -1) {
            throw new StatusException("empty one-byte answer");
        }
        // The cast keeps the signed form, so 200 reads back as -56 from getValue; mask with 0xFF
        // for 0 to 255.
        return new ByteBlock((byte) b);
    }

    /** Returns the value. */
    public byte getValue() {
        return value;
    }
}
