package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the ProtocolVersionCommand: the value as one line of text.
 */
public class ProtocolVersionResponse extends TextResponse {

    public String getValue() {
        return getText();
    }
}
