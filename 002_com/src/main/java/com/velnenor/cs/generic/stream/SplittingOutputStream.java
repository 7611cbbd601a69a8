package com.velnenor.cs.generic.stream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Splits the written data into parts of at most the part size, each written to its own stream.
 */
public abstract class SplittingOutputStream extends OutputStream {

    /** The target part size */
    private final long aPartSize;

    /** null if there is no current part, else a reference to the current part. */
    private OutputStream aCurrentPartStream;

    /** 0 if there is no current part, else the current size of the current part. */
    private long aCurrentPartSize;

    /**
     * The part size must be positive. With zero, each pass writes nothing and the write loop never
     * ends.
     */
    public SplittingOutputStream(long aPartSize) {
        this.aPartSize = aPartSize;
    }

    /**
     * Opens the stream for the next part.
     * 
     * @return the stream the next part is written to
     * @throws IOException
     */
    public abstract OutputStream getNextPart() throws IOException;

    @Override
    public void close() throws IOException {
        // Only the open part is closed here. Full parts were already closed when they reached the
        // part size.
        if (aCurrentPartStream != null) {
            aCurrentPartStream.close();
        }
    }

    @Override
    public void flush() throws IOException {
        if (aCurrentPartStream != null) {
            aCurrentPartStream.flush();
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {

        int alreadyWritten = 0;
        int todo = len;
        while (todo > 0) {

            // Get new stream?
            if (aCurrentPartStream == null) {
                // Parts are opened lazily, so data ending exactly on a boundary does not create an
                // empty trailing part.
                aCurrentPartStream = getNextPart();
                aCurrentPartSize = 0;
            }

            // Write
            int writeThis = (int) Math.min(aPartSize - aCurrentPartSize, todo);
            aCurrentPartStream.write(b, off + alreadyWritten, writeThis);
            aCurrentPartSize += writeThis;

            alreadyWritten += writeThis;
            todo -= writeThis;

            // Close stream?
            if (aCurrentPartSize == aPartSize) {
                aCurrentPartStream.close();
                aCurrentPartStream = null;
            }
        }
    }

    @Override
    public void write(int b) throws IOException {
        byte[] bytes = new byte[1];
        bytes[0] = (byte) b;
        write(bytes, 0, 1);
    }

    public long getPartSize() {
        return aPartSize;
    }
}
