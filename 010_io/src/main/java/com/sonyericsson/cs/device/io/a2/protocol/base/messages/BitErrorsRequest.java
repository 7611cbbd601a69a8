/*
 * Request of command type 17 with an empty body: writeTo writes nothing, so only the command type
 * reaches the device.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.OutputStream;

/**
 * Request of the memory bit errors.
 */
public class BitErrorsRequest extends AbstractPacket implements Writable {

    public BitErrorsRequest() {
        super(17, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }
}
