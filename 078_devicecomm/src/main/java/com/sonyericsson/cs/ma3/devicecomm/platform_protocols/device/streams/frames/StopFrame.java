/*
 * Builds the stop command, a CommandFrame given null for its argument bytes.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames;

/** The stop command. */
public class StopFrame extends CommandFrame {

    public StopFrame() {
        super(null);
    }
}
