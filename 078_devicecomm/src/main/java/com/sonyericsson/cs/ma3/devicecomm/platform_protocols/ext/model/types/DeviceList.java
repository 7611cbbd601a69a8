package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import java.io.IOException;
import java.io.InputStream;

/** The device's reply with the list of devices (message 106). */
public class DeviceList extends ReplyFrame {

    /**
     * @param data the frame, markers included
     */
    public DeviceList(final byte[] data) {
        super(106, data);
    }

    /** Reads the reply frame from the stream. */
    public static DeviceList read(final InputStream stream) throws IOException {
        return new DeviceList(readFrame(stream));
    }

    /** Returns field 0 of the reply. */
    public String getRegion() {
        return field(0);
    }
}
