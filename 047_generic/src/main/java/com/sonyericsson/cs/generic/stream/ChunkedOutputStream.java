package com.sonyericsson.cs.generic.stream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An OutputStream that writes its data to multiple streams.
 * The streams are created via a user implemented abstract method.
 * When a wrapped OutputStream has been written a certain number of bytes it will be closed and
 * the user defined abstract method createStream is called for a new OutputStream instance to write
 * to.
 *
 */

public abstract class ChunkedOutputStream extends OutputStream
{
    private OutputStream current;
    private long written;
    private final long chunkSize;

    /**
     * Creates a new ChunkedOutputStream with the specified chunkSize.
     *
     * @param chunkSize after this many bytes have been written, a new output stream is created
     */
    public ChunkedOutputStream(long chunkSize)
    {
        this.chunkSize = chunkSize;
    }

    /**
     * Creates an OutputStream to write a chunk of bytes to.
     *
     * @return a newly created OutputStream
     * @throws IOException if an error occurs in the implementation of this method
     */
    public abstract OutputStream createStream() throws IOException;

    @Override
    public void close() throws IOException
    {
        if (current != null)
        {
            current.close();
        }
    }

    @Override
    public void flush() throws IOException
    {
        if (current != null)
        {
            current.flush();
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException
    {
        for (int bytesLeft = length; bytesLeft > 0;)
        {
            if (this.current == null)
            {
                this.current = createStream();
                this.written = 0;
            }
            int bytesToWrite = (int) Math.min(this.chunkSize - this.written, bytesLeft);
            this.current.write(buffer, offset + (length - bytesLeft), bytesToWrite);
            this.written += bytesToWrite;
            bytesLeft -= bytesToWrite;

            if (this.written == this.chunkSize)
            {
                this.current.close();
                this.current = null;
            }
        }
    }

    @Override
    public void write(int oneByte) throws IOException
    {
        byte[] buffer = new byte[1];
        buffer[0] = (byte) oneByte;
        write(buffer, 0, 1);
    }

    /**
     * Returns the currently used chunk size that the stream writes.
     *
     * @return the chunkSize
     */
    public long getChunkSize()
    {
        return this.chunkSize;
    }
}
