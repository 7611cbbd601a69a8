package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The part 96 random seed sent to the device; the reply holds the device's seed.
 */
public class Part96RandomSeedRequest extends AbstractPacket implements Writable {

    private final byte[] data;

    public Part96RandomSeedRequest(byte[] data) {
        super(71, false);
        this.data = data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }
}
