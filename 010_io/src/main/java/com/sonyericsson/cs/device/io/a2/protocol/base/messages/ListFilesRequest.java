package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.OutputStream;

/**
 * Request of the files of the current directory; the reply is a string list.
 */
public class ListFilesRequest extends AbstractPacket implements Writable {

    public ListFilesRequest() {
        super(45, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }
}
