/*
 * Carries the device's refusal text as raw bytes behind the ID byte. parse and toBytes are
 * inverses apart from the ID, which parse does not check.
 */
package com.sonyericsson.cs.device.io.a2.protocol.message;

import com.sonyericsson.cs.device.io.a2.protocol.base.KindedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.commands.FrameConstants;

import java.nio.charset.StandardCharsets;

/**
 * Base command by which the device refuses a request; its body is the device's error text.
 */
public class ErrorResponse extends KindedMessage {

    public static final byte ID = 6;

    private final byte[] text;

    public ErrorResponse(byte[] text) {
        super(FrameConstants.typeSetup);
        this.text = text;
    }

    @Override
    public byte[] toBytes() {
        byte[] bytes = new byte[text.length + 1];
        bytes[0] = ID;
        System.arraycopy(text, 0, bytes, 1, text.length);
        return bytes;
    }

    /**
     * An empty array makes the new array's size -1, which throws NegativeArraySizeException.
     */
    public static ErrorResponse parse(byte[] bytes) {
        byte[] text = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, text, 0, text.length);
        return new ErrorResponse(text);
    }

    @Override
    public String toString() {
        // ISO-8859-1 maps each byte to one character, so any byte sequence decodes without error.
        return new String(text, StandardCharsets.ISO_8859_1);
    }
}
