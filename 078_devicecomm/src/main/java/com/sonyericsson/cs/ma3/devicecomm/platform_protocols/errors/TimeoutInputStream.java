/*
 * Wraps an InputStream so that each read first busy-waits until the wrapped stream reports
 * available bytes, failing once the configured timeout passes. A timeout surfaces as a
 * ChainedException around a FlaggedException, so it travels as an IOException and
 * ExceptionHelper.rethrow can recover the FlaggedException. Every other method delegates straight
 * to the wrapped stream.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper around an {@link InputStream} that traps a potential timeout.
 */
public class TimeoutInputStream extends InputStream
{
    private static final Logger LOGGER = LoggerFactory.getLogger();
    
    private InputStream stream;
    private long timeoutMillis;
    private LogContext errorHandler;
    
    /**
     * Create a timeout wrapper around a specified {@link InputStream}.
     * 
     * @param inputStream The input stream to wrap.
     * @param readTimeoutMillis Timeout for reading.
     * @param errorHandler Used for logging.
     */
    public TimeoutInputStream(InputStream inputStream, long readTimeoutMillis, LogContext errorHandler)
    {
        stream = inputStream;
        timeoutMillis = readTimeoutMillis;
        this.errorHandler = errorHandler;
    }
    
    @Override
    public int available() throws IOException
    {
        return stream.available();
    }

    @Override
    public void close() throws IOException
    {
        stream.close();
    }

    @Override
    public synchronized void mark(int readlimit)
    {
        stream.mark(readlimit);
    }

    @Override
    public boolean markSupported()
    {
        return stream.markSupported();
    }

    @Override
    public int read() throws IOException
    {
        if (stream.available() == 0)
        {
            // The deadline is computed afresh on each call, so the timeout bounds the wait of
            // every read, not the stream's lifetime; for example, a timeout of 500 at time 1000
            // gives an expiry of 1500.
            checkTimeout(System.currentTimeMillis() + timeoutMillis);
        }
        return stream.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException
    {
        if (stream.available() == 0)
        {
            checkTimeout(System.currentTimeMillis() + timeoutMillis);
        }
        // The length is clipped to what the wrapped stream reports as available, so asking for 100
        // bytes when 30 are available reads at most 30.
        return stream.read(buffer, offset, Math.min(length, stream.available()));
    }

    /* Busy-waits until data is available; throws once the expiry time has passed. */
    private void checkTimeout(long expiryTimestamp) throws IOException
    {
        // The loop spins without sleeping, holding the calling thread busy until data appears or
        // the deadline passes.
        while (stream.available() == 0)
        {
            // The check is strictly greater, so a read fails only once the current time is beyond
            // the expiry.
            if (System.currentTimeMillis() > expiryTimestamp)
            {
                LOGGER.log(ErrorCode.EC_F2_000, "", errorHandler);
                // The FlaggedException is wrapped because read may only throw IOException.
                throw new ChainedException(new FlaggedException(""));
            }
        }
    }
    
    @Override
    public int read(byte[] buffer) throws IOException
    {
        // Routes through the timed, clipped array read so whole-buffer reads get the same wait.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized void reset() throws IOException
    {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) throws IOException
    {
        return stream.skip(byteCount);
    }
}
