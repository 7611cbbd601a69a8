package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.ProtocolMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A reply frame of the device: the start marker, text fields separated by spaces, the end marker.
 */
public abstract class ReplyFrame extends ProtocolMessage implements Writable {

    private final byte[] data;

    /**
     * @param type the message code
     * @param aData the frame, markers included
     */
    protected ReplyFrame(final int type, final byte[] aData) {
        super(type);
        data = aData;
    }

    /**
     * Returns a text field of the frame.
     *
     * @param index the index of the field, from 0
     * @return the field, or an empty text if the frame has fewer fields
     */
    protected String field(final int index) {
        final int end = data.length - endMarker.length;
        final String text = end > startMarker.length
                ? new String(data, startMarker.length, end - startMarker.length, StandardCharsets.ISO_8859_1) : "";
        final String[] fields = text.trim().split(" ");
        return index < fields.length ? fields[index] : "";
    }

    @Override
    public byte[] getBytes() {
        return data;
    }

    @Override
    public void writeTo(final OutputStream stream) throws IOException {
        stream.write(data);
    }
}
