package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A configuration request (code 69): up to {@link #MAX_LENGTH} bytes. */
public class ConfigRequest extends Response implements Writable {

    /** The most bytes the request carries. */
    public static final int MAX_LENGTH = 64;

    private final byte[] bytes;

    /**
     * @param someBytes the request bytes
     * @param context the log context
     * @throws MessageException if there are more than {@link #MAX_LENGTH} bytes
     */
    public ConfigRequest(final byte[] someBytes, final LogContext context) throws MessageException {
        super(69, false);
        if (someBytes.length > MAX_LENGTH) {
            throw new MessageException("ConfigRequest of " + someBytes.length + " bytes");
        }
        bytes = someBytes;
    }

    /** Reads the request: all bytes of the body. */
    public static ConfigRequest read(final InputStream in, final LogContext context)
            throws StatusException, IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            body.write(b);
        }
        try {
            return new ConfigRequest(body.toByteArray(), context);
        } catch (MessageException e) {
            throw new StatusException(e);
        }
    }

    /** Returns the request bytes. */
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        out.write(bytes);
    }
}
