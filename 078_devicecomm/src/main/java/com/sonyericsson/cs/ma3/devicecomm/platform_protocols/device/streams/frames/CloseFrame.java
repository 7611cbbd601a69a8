/*
 * Close frame; passing null skips the space and argument in getBytes.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames;

/** The close command. */
public class CloseFrame extends CommandFrame {

    public CloseFrame() {
        super(null);
    }
}
