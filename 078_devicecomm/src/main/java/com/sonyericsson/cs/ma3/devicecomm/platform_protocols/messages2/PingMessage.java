package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A ping (type 5): the frame sent, answered by the device with a type 5 reply. */
public class PingMessage extends AbstractVersioned implements Writable {

    private final byte[] data;

    /**
     * @param aData the bytes of the message
     */
    public PingMessage(final byte[] aData) {
        super(5, 0);
        data = aData;
    }

    /** Reads the message: all bytes of the body. */
    public static PingMessage read(final InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            body.write(b);
        }
        return new PingMessage(body.toByteArray());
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
