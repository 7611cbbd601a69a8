/*
 * Wraps an opaque byte payload for a block that carries an id. read() drains the whole remaining
 * source into memory through a ByteArrayOutputStream and wraps the resulting bytes. writeTo()
 * writes them back unchanged, so a block that was read re-encodes to the same bytes.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.AbstractIdBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import com.sonyericsson.cs.logging.LogContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IdDataBlock extends AbstractIdBlock implements Writable {
    /**
     * The array passed in is stored and returned by getData without copying, so it is shared with
     * the caller.
     */
    private byte[] data;

    public IdDataBlock(final int messageId, final byte[] data, final LogContext context) {
        super(messageId, 23, 30, true, context);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(final OutputStream destination) throws IOException {
        destination.write(data);
    }

    public static IdDataBlock read(final InputStream source, final int messageId, final LogContext context) throws IOException {
        final ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        // This reads until the source is exhausted, so the block takes everything left in the
        // stream and cannot be followed by other data.
        ByteUtils.copy(source, tmp, 2048, true, null);
        return new IdDataBlock(messageId, tmp.toByteArray(), context);
    }
}
