package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.ProtocolMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A chunk of raw data sent to the device as it is; also reads the raw bodies of messages. */
public class StreamReader extends ProtocolMessage implements Writable {

    private final byte[] data;

    /**
     * @param aData the data
     */
    public StreamReader(final byte[] aData) {
        super(0);
        data = aData;
    }

    /**
     * Reads the next chunk of a source: up to {@link AbstractVersioned#getBufferSize()} bytes, fewer
     * only at its end.
     *
     * @param source the source
     * @return the chunk, empty at the end of the source
     * @throws IOException if reading fails
     */
    public static StreamReader read(final InputStream source) throws IOException {
        final byte[] buffer = new byte[AbstractVersioned.getBufferSize()];
        int count = 0;
        while (count < buffer.length) {
            final int read = source.read(buffer, count, buffer.length - count);
            if (read < 0) {
                break;
            }
            count += read;
        }
        final byte[] chunk = new byte[count];
        System.arraycopy(buffer, 0, chunk, 0, count);
        return new StreamReader(chunk);
    }

    /**
     * Reads all bytes left in a message body.
     *
     * @param in the body
     * @param context the log context
     * @return the bytes
     * @throws MessageException if reading fails
     */
    public static byte[] read(final InputStream in, final LogContext context) throws MessageException {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final byte[] buffer = new byte[AbstractVersioned.getBufferSize()];
        try {
            for (int count = in.read(buffer); count != -1; count = in.read(buffer)) {
                body.write(buffer, 0, count);
            }
        } catch (IOException e) {
            throw new MessageException(String.valueOf(e.getMessage()));
        }
        return body.toByteArray();
    }

    /** Reads all bytes left in a message body; see {@link #read(InputStream, LogContext)}. */
    public static byte[] readFully(final InputStream in, final LogContext context) throws MessageException {
        return read(in, context);
    }

    /** Returns the data. */
    public byte[] getData() {
        return data;
    }

    @Override
    public byte[] getBytes() {
        return data;
    }

    @Override
    public void writeTo(final OutputStream os) throws IOException {
        os.write(data);
    }
}
