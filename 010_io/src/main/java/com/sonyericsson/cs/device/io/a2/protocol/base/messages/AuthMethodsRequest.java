package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.OutputStream;

/**
 * Request of the device's authentication methods; the reply is a text.
 */
public class AuthMethodsRequest extends AbstractPacket implements Writable {

    public AuthMethodsRequest() {
        super(79, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }
}
