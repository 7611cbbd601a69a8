package com.sonyericsson.cs.device.io.a2.protocol.base;

/**
 * A packet of a fixed command type.
 */
public abstract class TypedPacket extends AbstractPacket {

    protected TypedPacket(int commandId, boolean reply) {
        super(commandId, reply);
    }
}
