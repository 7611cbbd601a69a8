package com.velnenor.cs.generic.stream;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Mac;

/**
 * An {@code OutputStream} which updates an {@code Mac} instance every time bytes are written using the stream.
 * Note that using this class directly means you need to finish the Mac object yourself, e.g. through doFinal().
 * 
 */
public class MacOutputStream extends FilterOutputStream {

    private final Mac aMac;

    /**
     * @param aStream
     *            the underlying stream.
     * @param aMac
     *            a Mac instance that is updated when bytes are written using the stream.
     */
    public MacOutputStream(OutputStream aStream, Mac aMac) {
        super(aStream);
        this.aMac = aMac;
    }

    @Override
    public void write(int b) throws IOException {
        // Each overload updates the Mac only after the underlying write succeeds, so the Mac
        // covers exactly the bytes passed on. close() does not finish the Mac.
        out.write(b);
        aMac.update((byte) b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        out.write(b);
        aMac.update(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        aMac.update(b, off, len);
    }
}
