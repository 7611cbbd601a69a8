package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The capabilities of the device (type 12): the bytes as sent. */
public class CapabilityMessage extends AbstractVersioned implements Writable {

    private final byte[] data;

    /**
     * @param aData the bytes of the message
     */
    public CapabilityMessage(final byte[] aData) {
        super(12, 0);
        data = aData;
    }

    /** Reads the message: all bytes of the body. */
    public static CapabilityMessage read(final InputStream in, final LogContext ctx) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            body.write(b);
        }
        return new CapabilityMessage(body.toByteArray());
    }

    /** Returns the bytes of the message. */
    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(final OutputStream dest) throws IOException {
        dest.write(data);
    }
}
