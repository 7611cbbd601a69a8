/*
 * Holds a request of four unsigned 32-bit values: parse reads exactly four from a message body and
 * rejects any byte after them, and writeTo writes them back four bytes each, in order.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.messages;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.AbstractIdBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A request of 4 four-byte unsigned values (codes 24 and 31). */
public class FourValueMessage extends AbstractIdBlock implements Writable {

    private final long[] values;

    /**
     * @param id the form: 0 for code 24, else 31
     * @param someValues the 4 values
     * @param context the log context
     */
    public FourValueMessage(final int id, final long[] someValues, final LogContext context) {
        super(id, 24, 31, false, context);
        values = someValues;
    }

    /** Reads the 4 values; nothing may follow them. */
    public static FourValueMessage parse(final InputStream in, final int id, final LogContext context)
            throws StatusException, IOException {
        long[] values = new long[4];
        for (int i = 0; i < values.length; i++) {
            // The body must hold exactly 16 bytes; a shorter one ends inside one of these values.
            values[i] = readUInt32(in, context);
        }
        // One more read tells the end of the body from leftover data, so a 17th byte makes the
        // parse fail.
        if (in.read() != -1) {
            throw new StatusException("data after the values of a message " + id);
        }
        return new FourValueMessage(id, values, context);
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        for (long value : values) {
            // Only the low 32 bits of each long are kept: 4294967295 becomes -1 as an int, the
            // same bit pattern.
            out.write(ByteUtils.toBytes((int) value, 4, true));
        }
    }
}
