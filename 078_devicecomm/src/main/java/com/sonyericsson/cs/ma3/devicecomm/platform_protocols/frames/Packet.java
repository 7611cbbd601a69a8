/*
 * Abstract base for outgoing protocol packets: each carries a one-byte type and serializes itself
 * through toBytes.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames;

public abstract class Packet {

    protected Packet(byte _type) {
        type = _type;
    }

    public byte getType() {
        return type;
    }

    public abstract byte[] toBytes();

    private byte type;

    public static boolean debug;

}
