/*
 * Builds the unlock command, handing null to CommandFrame as its argument.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames;

/** The unlock command. */
public class UnlockFrame extends CommandFrame {

    public UnlockFrame() {
        super(null);
    }
}
