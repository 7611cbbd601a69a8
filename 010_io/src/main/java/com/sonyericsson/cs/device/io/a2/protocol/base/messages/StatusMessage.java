package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request to start the file system, and the base of the requests whose reply is a bare status: no data for
 * success, else the device's error code as an unsigned 32-bit value.
 */
public class StatusMessage extends AbstractPacket implements Writable {

    public StatusMessage() {
        this(35);
    }

    protected StatusMessage(int commandId) {
        super(commandId, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }

    /**
     * @throws RemoteErrorException with the device's error code when the status holds one.
     */
    protected static void readStatus(InputStream input) throws IOException {
        byte[] bytes = new byte[4];
        if (StreamUtils.fillArray(input, bytes) == 0) {
            return;
        }
        long code = ByteUtils.bytesToInt(bytes, true) & 0xFFFFFFFFL;
        throw new RemoteErrorException("device error " + code, (int) code);
    }

    public static StatusMessage parse(InputStream input) throws IOException {
        readStatus(input);
        return new StatusMessage();
    }
}
