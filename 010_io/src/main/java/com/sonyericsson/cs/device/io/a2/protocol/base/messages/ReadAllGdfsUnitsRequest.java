package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.OptionPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request of all GDFS units of a partition (session 0 or 1); the reply is a unit list.
 */
public class ReadAllGdfsUnitsRequest extends OptionPacket implements Writable {

    public ReadAllGdfsUnitsRequest(int partition) {
        super(partition, 24, 31, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }

    public static ReadAllGdfsUnitsRequest read(InputStream input, int partition) {
        return new ReadAllGdfsUnitsRequest(partition);
    }
}
