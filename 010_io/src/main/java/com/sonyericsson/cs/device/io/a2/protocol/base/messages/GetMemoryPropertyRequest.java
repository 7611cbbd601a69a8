/*
 * Request of command type 5 whose body is only the address, written as four bytes.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Request of the memory property at an address.
 */
public class GetMemoryPropertyRequest extends AbstractPacket implements Writable {

    private final long address;

    public GetMemoryPropertyRequest(long address) {
        super(5, false);
        this.address = address;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        // The cast keeps only the low 32 bits, so an address such as 0x100000010 is sent as 0x10.
        output.write(ByteUtils.intToBytes((int) address, 4, true));
    }
}
