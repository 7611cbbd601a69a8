package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.OutputStream;

/**
 * Request of the flash statistics; the reply is twelve bytes.
 */
public class FlashStatisticsRequest extends AbstractPacket implements Writable {

    public FlashStatisticsRequest() {
        super(78, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }
}
