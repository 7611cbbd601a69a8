package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.payload;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;

import java.io.IOException;
import java.io.InputStream;

/** An answer (code 5) that is one two-byte value, most significant byte first. */
public class ShortBlock extends Response {

    private final int value;

    /**
     * @param aValue the value
     */
    public ShortBlock(final int aValue) {
        super(5, true);
        value = aValue;
    }

    /** Reads the answer. */
    public static ShortBlock read(final InputStream in, final LogContext context) throws StatusException, IOException {
        int high = in.read();
        int low = in.read();
        if (low == -1) {
            throw new StatusException("answer ends inside a two-byte value");
        }
        return new ShortBlock((high << 8) | low);
    }

    /** Returns the value. */
    public int getValue() {
        return value;
    }
}
