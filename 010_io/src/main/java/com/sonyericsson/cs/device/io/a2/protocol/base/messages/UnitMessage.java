package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request to write a trim area unit: unit number and data length as unsigned 32-bit values, then the data (the
 * form of the units in a unit list).
 */
public class UnitMessage extends AbstractPacket implements Writable {

    private final TAUnit unit;

    public UnitMessage(TAUnit unit) {
        super(65, false);
        this.unit = unit;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(ByteUtils.intToBytes((int) unit.getUnitNumber(), 4, true));
        output.write(ByteUtils.intToBytes(unit.getUnitData().length, 4, true));
        output.write(unit.getUnitData());
    }

    public static UnitMessage parse(InputStream input) throws IOException {
        long unitNumber = readUnsignedInt(input);
        byte[] data = new byte[(int) readUnsignedInt(input)];
        StreamUtils.fillArray(input, data);
        return new UnitMessage(new TAUnit(unitNumber, data));
    }
}
