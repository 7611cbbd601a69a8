package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the ImeiCommand: the value as one line of text.
 */
public class ImeiResponse extends TextResponse {

    public String getValue() {
        return getText();
    }
}
