package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the MemorycardIdCommand: the value as one line of text.
 */
public class MemorycardIdResponse extends TextResponse {

    public String getValue() {
        return getText();
    }
}
