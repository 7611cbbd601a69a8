package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the SoftwareVersionCommand: the value as one line of text.
 */
public class SoftwareVersionResponse extends TextResponse {

    public String getValue() {
        return getText();
    }
}
