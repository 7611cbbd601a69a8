/*
 * Argument-free frame: command bytes, carriage return, zeros up to 100 bytes.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames;

/** The cancel command. */
public class CancelFrame extends CommandFrame {

    public CancelFrame() {
        super(null);
    }
}
