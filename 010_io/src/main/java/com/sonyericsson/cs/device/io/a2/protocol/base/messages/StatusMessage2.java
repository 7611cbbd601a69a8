/*
 * A status message built with the code 11; its static read consumes a status through the inherited
 * readStatus and then returns a new ReadyMessage, keeping nothing of what readStatus produced.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.IOException;
import java.io.InputStream;

public class StatusMessage2 extends StatusMessage implements Writable {

    public StatusMessage2() {
        super(11);
    }

    public static ReadyMessage read(InputStream input) throws IOException {
        readStatus(input);
        return new ReadyMessage();
    }
}
