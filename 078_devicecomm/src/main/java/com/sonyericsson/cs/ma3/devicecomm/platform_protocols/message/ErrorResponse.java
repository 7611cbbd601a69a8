package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.message;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Packet;

import java.nio.charset.StandardCharsets;

/** Reports a failure (type 6): the body is the text of the error. */
public class ErrorResponse extends Packet {

    /** The packet type. */
    public static final byte TYPE = 6;

    private final String text;

    /**
     * @param aText the text of the error
     */
    public ErrorResponse(final String aText) {
        super(TYPE);
        text = aText;
    }

    /** Reads the packet from its bytes, type byte first. */
    public static ErrorResponse parse(final byte[] bytes, final LogContext context) {
        return new ErrorResponse(new String(Packets.body(bytes), StandardCharsets.ISO_8859_1));
    }

    /** Returns the text of the error. */
    public String getText() {
        return text;
    }

    @Override
    public byte[] toBytes() {
        return Packets.withType(TYPE, text.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Override
    public String toString() {
        return "ErrorResponse[" + text + "]";
    }
}
