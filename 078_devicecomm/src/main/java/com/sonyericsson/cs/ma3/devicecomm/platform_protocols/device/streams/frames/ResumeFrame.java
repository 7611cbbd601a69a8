/*
 * Builds the resume command; its superclass gets null instead of argument bytes.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames;

/** The resume command. */
public class ResumeFrame extends CommandFrame {

    public ResumeFrame() {
        super(null);
    }
}
