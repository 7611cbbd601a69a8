package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.OutputStream;

/**
 * Request of the directories of the current directory; the reply is a string list.
 */
public class ListDirectoriesRequest extends AbstractPacket implements Writable {

    public ListDirectoriesRequest() {
        super(44, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }
}
