/*
 * Command-1 request with an empty payload: writeTo writes nothing, and read builds a new instance
 * without touching the input.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Request of the loader version; the reply is an ASCII string.
 */
public class LoaderVersionRequest extends AbstractPacket implements Writable {

    public LoaderVersionRequest() {
        super(1, false);
    }

    @Override
    public void writeTo(OutputStream output) {
    }

    /**
     * Consumes no bytes, so any payload left in the stream stays there for the caller, even though
     * IOException is declared.
     */
    public static LoaderVersionRequest read(InputStream input) throws IOException {
        return new LoaderVersionRequest();
    }
}
