/*
 * Reply of command type 71, the same type Part96RandomSeedRequest sends; read wraps whatever the
 * inherited readAll returns in a new instance.
 */
package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.messages.DataMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reply with the device's part 96 seed.
 */
public class Part96RandomSeedResult extends DataMessage {

    private Part96RandomSeedResult(byte[] data) {
        super(71, true, data);
    }

    public static Part96RandomSeedResult read(InputStream input) throws IOException {
        return new Part96RandomSeedResult(readAll(input));
    }
}
