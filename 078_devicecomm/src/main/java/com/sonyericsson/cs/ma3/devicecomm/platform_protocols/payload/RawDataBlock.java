/*
 * Handles payloads the same way as the id block but with no id: read() collects everything left in
 * the source into one array, and writeTo() writes that array back unchanged.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.AbstractBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import com.sonyericsson.cs.logging.LogContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RawDataBlock extends AbstractBlock implements Writable {
    /**
     * The constructor stores the caller's array and getData returns it directly, so both sides
     * share the same bytes.
     */
    private byte[] data;

    public RawDataBlock(final byte[] data, final LogContext context) {
        super(0, true, context);
        this.data = data;
    }

    @Override
    public void writeTo(final OutputStream destination) throws IOException {
        destination.write(data);
    }

    public static RawDataBlock read(final InputStream source, final LogContext context) throws IOException {
        final ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        // Copying runs until the source is exhausted, and the buffer's contents become the block's
        // data.
        ByteUtils.copy(source, tmp, 2048, true, null);
        return new RawDataBlock(tmp.toByteArray(), context);
    }

    public byte[] getData() {
        return data;
    }
}
