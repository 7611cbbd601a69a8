package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.protocol.ProtocolException;

import java.io.OutputStream;

/**
 * Request to calculate the dynamic CRC.
 * Neither the message reader nor a reply names this request's command type, so it is not sent: writing it fails.
 */
public class CalcDynamicCrcRequest extends AbstractPacket implements Writable {

    /** The command type of a request that the code does not name. */
    public static final int UNNAMED = -1;

    public CalcDynamicCrcRequest() {
        super(UNNAMED, false);
    }

    @Override
    public void writeTo(OutputStream output) throws ProtocolException {
        throw new ProtocolException(getClass().getSimpleName() + ": its command type is not named");
    }
}
