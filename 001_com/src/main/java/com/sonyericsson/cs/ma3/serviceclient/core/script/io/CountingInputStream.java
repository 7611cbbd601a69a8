/*
 * Passes reads through to the wrapped stream and reports to a ProgressListener how many bytes each
 * read returned; a null listener turns reporting off.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.io;

import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream
extends FilterInputStream {

    private ProgressListener listener;


    public CountingInputStream(InputStream in, ProgressListener listener) {
        super(in);
        this.listener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int read() throws IOException {
        int i = super.read();
        // End of stream (-1) is not reported, so each byte returned counts once.
        if (i >= 0 && this.listener != null) {
            listener.onProgress(1l);
        }
        return i;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int read(byte[] b, int offset, int length) throws IOException {
        int i = super.read(b, offset, length);
        // Zero-byte reads and end of stream report nothing; FilterInputStream.read(byte[]) calls
        // this method, so those reads are counted too.
        if (i > 0 && this.listener != null) {
            listener.onProgress(i);
        }
        return i;
    }
}
