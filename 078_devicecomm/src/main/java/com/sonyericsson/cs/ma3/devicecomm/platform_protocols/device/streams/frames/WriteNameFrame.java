package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames;

import java.nio.charset.StandardCharsets;

/** The write name command: its argument is the name. */
public class WriteNameFrame extends CommandFrame {

    /**
     * @param name the name to write
     */
    public WriteNameFrame(final String name) {
        super(name.getBytes(StandardCharsets.ISO_8859_1));
    }
}
