package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request of the protocol version (also read under the other command types of requests without data).
 */
public class DataMessage2 extends AbstractPacket implements Writable {

    public DataMessage2() {
        super(2, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }

    public static DataMessage2 read(InputStream input) throws IOException {
        return new DataMessage2();
    }
}
