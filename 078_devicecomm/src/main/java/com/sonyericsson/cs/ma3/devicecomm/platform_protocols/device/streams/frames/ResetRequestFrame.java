/*
 * Builds the reset request command, passing null where WriteNameFrame passes argument bytes.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames;

/** The reset request command. */
public class ResetRequestFrame extends CommandFrame {

    public ResetRequestFrame() {
        super(null);
    }
}
