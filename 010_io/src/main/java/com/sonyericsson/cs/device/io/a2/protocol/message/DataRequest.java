package com.sonyericsson.cs.device.io.a2.protocol.message;

import com.sonyericsson.cs.device.io.a2.protocol.base.KindedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.commands.FrameConstants;

/**
 * Base command asking the device in protrom mode for a kind of its data (the query byte).
 */
public class DataRequest extends KindedMessage {

    public static final byte ID = 8;

    private final byte query;

    public DataRequest(byte query) {
        super(FrameConstants.typeSetup);
        this.query = query;
    }

    @Override
    public byte[] toBytes() {
        return new byte[] { ID, query };
    }

}
