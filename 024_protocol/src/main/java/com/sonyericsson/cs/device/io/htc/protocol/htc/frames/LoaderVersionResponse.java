package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the LoaderVersionCommand: the value as one line of text.
 */
public class LoaderVersionResponse extends TextResponse {

    public String getValue() {
        return getText();
    }
}
