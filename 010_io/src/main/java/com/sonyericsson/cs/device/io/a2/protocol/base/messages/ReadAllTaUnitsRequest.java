package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.OutputStream;

/**
 * Request of all trim area units of the opened partition; the reply is a unit list.
 */
public class ReadAllTaUnitsRequest extends AbstractPacket implements Writable {

    public ReadAllTaUnitsRequest() {
        super(66, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }
}
