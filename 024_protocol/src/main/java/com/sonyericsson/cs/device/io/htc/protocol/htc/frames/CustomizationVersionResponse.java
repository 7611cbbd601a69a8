package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the CustomizationVersionCommand: the value as one line of text.
 */
public class CustomizationVersionResponse extends TextResponse {

    public String getValue() {
        return getText();
    }
}
