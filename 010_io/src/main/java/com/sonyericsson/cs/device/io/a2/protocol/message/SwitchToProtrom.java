package com.sonyericsson.cs.device.io.a2.protocol.message;

import com.sonyericsson.cs.device.io.a2.protocol.base.KindedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.commands.FrameConstants;

/**
 * Base command telling the device to switch to protrom mode (or not).
 */
public class SwitchToProtrom extends KindedMessage {

    public static final byte ID = 4;

    private final boolean on;

    public SwitchToProtrom(boolean on) {
        super(FrameConstants.typeSetup);
        this.on = on;
    }

    @Override
    public byte[] toBytes() {
        return new byte[] { ID, (byte) (on ? 1 : 0) };
    }

}
