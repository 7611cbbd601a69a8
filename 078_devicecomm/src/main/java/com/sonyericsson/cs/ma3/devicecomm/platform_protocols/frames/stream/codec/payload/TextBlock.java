package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.codec.payload;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;

import java.io.IOException;
import java.io.InputStream;

/** An answer (code 1) that is a text ending with two zero bytes. */
public class TextBlock extends Response {

    private final String text;

    /**
     * @param aText the text
     */
    public TextBlock(final String aText) {
        super(1, true);
        text = aText;
    }

    /** Reads the answer. */
    public static TextBlock read(final InputStream in, final LogContext context) throws StatusException, IOException {
        return new TextBlock(readString(in, context));
    }

    /** Returns the text. */
    public String getText() {
        return text;
    }
}
