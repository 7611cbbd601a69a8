/*
 * Represents the bodiless setup-frame base command whose wire form is the single byte ID. parse
 * checks only the length.
 */
package com.sonyericsson.cs.device.io.a2.protocol.message;

import com.sonyericsson.cs.device.io.a2.protocol.base.KindedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.commands.FrameConstants;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;

/**
 * Base command by which the device tells that it is in protrom mode.
 */
public class ProtromReady extends KindedMessage {

    public static final byte ID = 5;

    public ProtromReady() {
        super(FrameConstants.typeSetup);
    }

    @Override
    public byte[] toBytes() {
        return new byte[] { ID };
    }

    public static ProtromReady parse(byte[] bytes) throws RemoteErrorException {
        // Any one-byte packet is accepted, whatever its value.
        if (bytes.length != 1) {
            throw new RemoteErrorException("protrom ready of " + bytes.length + " bytes");
        }
        return new ProtromReady();
    }
}
