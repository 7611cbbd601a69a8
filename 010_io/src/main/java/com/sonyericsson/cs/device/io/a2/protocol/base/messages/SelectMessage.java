/*
 * Request with no payload that hands OptionPacket the partition and two command types, 21 and 28,
 * as PagedMessage does with 23 and 30.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.OptionPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request to start GDFS on a partition (session 0 or 1).
 */
public class SelectMessage extends OptionPacket implements Writable {

    public SelectMessage(int partition) {
        super(partition, 21, 28, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }

    /**
     * The partition comes from the caller, not the stream; nothing is read from input.
     */
    public static SelectMessage read(InputStream input, int partition) {
        return new SelectMessage(partition);
    }
}
