package com.sonyericsson.cs.device.io.identification;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.handshake.GenericHandshake;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

/**
 * The handshake for devices known by their first byte: they are identified by their IMEI over AT commands.
 */
public class ByteHandshake implements GenericHandshake {

    @Override
    public GenericHandshake getNewInstance() {
        return new ByteHandshake();
    }

    @Override
    public DeviceHandshakeResult performHandshake(final GenericCommunicationChannel aChannel) {
        return new DeviceHandshakeResult(new ImeiIdentification());
    }
}
