package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the CustomizationVariantCommand: the value as one line of text.
 */
public class CustomizationVariantResponse extends TextResponse {

    public String getValue() {
        return getText();
    }
}
