/*
 * Command-64 request whose only payload is the unit number as four bytes; read parses that one
 * field back.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request of one trim area unit; the reply is its raw data.
 */
public class ReadTaUnitRequest extends AbstractPacket implements Writable {

    private final long unitNumber;

    public ReadTaUnitRequest(long unitNumber) {
        super(64, false);
        this.unitNumber = unitNumber;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        // The cast keeps the low 32 bits, so unit numbers from 0 to 0xFFFFFFFF keep their bit
        // pattern on the wire.
        output.write(ByteUtils.intToBytes((int) unitNumber, 4, true));
    }

    public static ReadTaUnitRequest read(InputStream input) throws IOException {
        return new ReadTaUnitRequest(readUnsignedInt(input));
    }
}
