package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the EngineerIdCommand: the value as one line of text.
 */
public class EngineerIdResponse extends TextResponse {

    public String getValue() {
        return getText();
    }
}
