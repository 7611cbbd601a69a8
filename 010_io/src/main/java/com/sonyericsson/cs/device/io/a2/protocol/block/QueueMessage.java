/*
 * Reply of command type 68, matching OptionMessage's request type; read wraps the bytes from the
 * inherited readAll in a new instance.
 */
package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.messages.DataMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reply with the device's part 22 seed.
 */
public class QueueMessage extends DataMessage {

    private QueueMessage(byte[] data) {
        super(68, true, data);
    }

    public static QueueMessage read(InputStream input) throws IOException {
        return new QueueMessage(readAll(input));
    }
}
