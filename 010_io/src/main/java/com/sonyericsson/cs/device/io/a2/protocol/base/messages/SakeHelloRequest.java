package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.OutputStream;

/**
 * Request of the device's SAKE hello; the reply is the remaining bytes.
 */
public class SakeHelloRequest extends AbstractPacket implements Writable {

    public SakeHelloRequest() {
        super(80, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }
}
