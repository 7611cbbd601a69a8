package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.OutputStream;

/**
 * Request to start the part 96 verification; the reply holds the device's seed and challenge.
 */
public class Part96StartVerificationRequest extends AbstractPacket implements Writable {

    public Part96StartVerificationRequest() {
        super(74, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }
}
