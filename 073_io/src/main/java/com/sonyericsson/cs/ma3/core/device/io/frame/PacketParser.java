package com.sonyericsson.cs.ma3.core.device.io.frame;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Parses a text response: the bytes up to the first line end (CR or LF) after some text.
 */
public class PacketParser extends FrameParser {

    private final ByteArrayOutputStream text = new ByteArrayOutputStream();

    @Override
    public void reset() {
        resetBase();
        text.reset();
    }

    @Override
    public void feed(final byte[] data) {
        for (byte b : data) {
            feed(b);
        }
    }

    @Override
    public void feed(final byte data) {
        if (!isInState(0)) {
            return;
        }
        if (data == '\r' || data == '\n') {
            if (text.size() > 0) {
                setState(1);
            }
            return;
        }
        text.write(data);
    }

    /** Returns the text received so far, without the line end. */
    public String getText() {
        return new String(text.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
