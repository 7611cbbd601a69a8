package com.sonyericsson.cs.device.io.htc.protocol.htc.frames;

/**
 * The device's reply to the PasswordCommand: a number, 0 when the device accepted it.
 */
public class PasswordResponse extends TextResponse {

    public boolean isSuccess() {
        return "0".equals(getText());
    }
}
