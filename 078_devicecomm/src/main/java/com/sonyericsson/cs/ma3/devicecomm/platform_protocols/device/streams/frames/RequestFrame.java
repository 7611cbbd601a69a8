/*
 * Request frame without argument, written to a stream as 100 bytes.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames;

/** The request command. */
public class RequestFrame extends CommandFrame {

    public RequestFrame() {
        super(null);
    }
}
