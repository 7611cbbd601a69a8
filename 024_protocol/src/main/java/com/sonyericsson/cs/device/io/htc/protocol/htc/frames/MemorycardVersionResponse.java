package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the MemorycardVersionCommand: the value as one line of text.
 */
public class MemorycardVersionResponse extends TextResponse {

    public String getValue() {
        return getText();
    }
}
