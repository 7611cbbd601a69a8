/*
 * Builds the subscribe command; CommandFrame receives null as the argument bytes.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames;

/** The subscribe command. */
public class SubscribeFrame extends CommandFrame {

    public SubscribeFrame() {
        super(null);
    }
}
