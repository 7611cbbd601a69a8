package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the SoftwareIdCommand: the value as one line of text.
 */
public class SoftwareIdResponse extends TextResponse {

    public String getValue() {
        return getText();
    }
}
