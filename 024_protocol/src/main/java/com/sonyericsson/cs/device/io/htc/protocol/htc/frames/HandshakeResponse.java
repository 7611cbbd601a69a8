package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the HandshakeCommand: a number, 0 when the device accepted it.
 */
public class HandshakeResponse extends TextResponse {

    public boolean isSuccess() {
        return "0".equals(getText());
    }
}
