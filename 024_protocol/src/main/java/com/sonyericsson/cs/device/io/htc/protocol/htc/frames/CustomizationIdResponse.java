package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the CustomizationIdCommand: the value as one line of text.
 */
public class CustomizationIdResponse extends TextResponse {

    public String getValue() {
        return getText();
    }
}
