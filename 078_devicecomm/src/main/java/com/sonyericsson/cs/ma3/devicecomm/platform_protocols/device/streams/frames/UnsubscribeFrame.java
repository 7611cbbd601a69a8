/*
 * Builds the unsubscribe command with a null argument, unlike the name-carrying WriteNameFrame.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames;

/** The unsubscribe command. */
public class UnsubscribeFrame extends CommandFrame {

    public UnsubscribeFrame() {
        super(null);
    }
}
