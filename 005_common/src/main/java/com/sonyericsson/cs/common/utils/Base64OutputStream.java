package com.sonyericsson.cs.common.utils;

import com.sonyericsson.cs.logging.LogContext;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A <tt>Base64OutputStream</tt> encodes the data written to it as Base64 and writes that to another
 * <tt>OutputStream</tt>, given in the constructor; the counterpart of {@link Base64InputStream}.
 */
public class Base64OutputStream extends FilterOutputStream {

    private final byte[] buffer = new byte[3]; // Bytes waiting for a full group
    private int position; // Valid bytes in the buffer
    private int lineLength; // Characters on the current line
    private final byte[] encoded = new byte[4];

    /**
     * Constructs a <tt>Base64OutputStream</tt> that encodes, breaking lines at 76 characters.
     *
     * @param out
     *            the <tt>OutputStream</tt> to which the Base64 text is written.
     * @param parentLog
     *            the log context of the caller; encoding reports no errors.
     */
    public Base64OutputStream(final OutputStream out, final LogContext parentLog) {
        super(out);
    }

    @Override
    public void write(final int b) throws IOException {
        buffer[position++] = (byte) b;
        if (position == 3) {
            writeGroup();
        }
    }

    @Override
    public void write(final byte[] data, final int off, final int len) throws IOException {
        for (int i = 0; i < len; i++) {
            write(data[off + i]);
        }
    }

    // Writes the buffered bytes as four characters
    private void writeGroup() throws IOException {
        if (lineLength >= 76) {
            out.write('\n');
            lineLength = 0;
        }
        out.write(Base64Codec.encode3to4(buffer, 0, position, encoded, 0));
        lineLength += 4;
        position = 0;
    }

    /**
     * Writes the last, padded group and closes the underlying stream.
     */
    @Override
    public void close() throws IOException {
        if (position > 0) {
            writeGroup();
        }
        super.close();
    }
}
