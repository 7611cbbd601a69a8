package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Packet;

/** The leading data of a transfer (type 1). */
public class DataPacket extends Packet {

    /** The packet type. */
    public static final byte TYPE = 1;

    private final byte[] data;

    /**
     * @param aData the data
     */
    public DataPacket(final byte[] aData) {
        super(TYPE);
        data = aData;
    }

    /** Reads the packet from its bytes, type byte first. */
    public static DataPacket parse(final byte[] bytes, final LogContext context) {
        return new DataPacket(Packets.body(bytes));
    }

    /** Returns the data. */
    public byte[] getData() {
        return data;
    }

    @Override
    public byte[] toBytes() {
        return Packets.withType(TYPE, data);
    }
}
