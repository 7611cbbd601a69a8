package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The data of one chunk of a signed object transfer, streamed as it is read.
 */
public class ListMessage extends AbstractPacket implements Writable {

    public ListMessage() {
        super(15, false);
    }

    /**
     * @return the stream the chunk's data is written to: the command stream itself.
     */
    public OutputStream openOutputStream(OutputStream commandStream) {
        return commandStream;
    }

    @Override
    public void writeTo(OutputStream output) {
    }

    public static ListMessage read(InputStream input) {
        return new ListMessage();
    }
}
