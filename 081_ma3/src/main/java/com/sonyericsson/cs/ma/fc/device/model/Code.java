package com.sonyericsson.cs.ma.fc.device.model;

/**
 * A code of the device information, with its text.
 */
public class Code {

    private final int code;

    private final String text;

    public Code(final int code, final String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public String toString() {
        return Integer.toHexString(code) + " " + text;
    }
}
