/*
 * Models a fieldless packet built on Packet with code 67. read delegates stream handling to
 * Packet's readPayload and then returns a new instance.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import java.io.IOException;
import java.io.InputStream;

public class ProbeMessage extends Packet implements Writable {

    public ProbeMessage() {
        super(67);
    }

    public static ProbeMessage read(InputStream is, LogContext context)
    throws StatusException, IOException {
        // Any exception from readPayload propagates, and no ProbeMessage is built in that case.
        readPayload(is, context);
        return new ProbeMessage();
    }

}
