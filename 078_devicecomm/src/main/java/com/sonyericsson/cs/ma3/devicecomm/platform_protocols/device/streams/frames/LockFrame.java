/*
 * Lock frame with null argument: no space follows the command text.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames;

/** The lock command. */
public class LockFrame extends CommandFrame {

    public LockFrame() {
        super(null);
    }
}
