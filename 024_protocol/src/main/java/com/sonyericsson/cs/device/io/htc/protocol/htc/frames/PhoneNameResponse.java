package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the PhoneNameCommand: the value as one line of text.
 */
public class PhoneNameResponse extends TextResponse {

    public String getValue() {
        return getText();
    }
}
