/*
 * Splits written bytes into frames of at most maxChunkSize and sends them on a Channel under one
 * sequence value. Each write appends to a pending buffer, and flushChunks then sends every full
 * chunk, with hasMore true, while strictly more than one chunk's worth is pending. close() sends
 * whatever remains as the final chunk with hasMore false, after which writes fail. The extended
 * flag, set by the chosen constructor, decides whether chunks are ExtendedFrame carrying
 * extraValue or DataFrame.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream;

import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ChainedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.Channel;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.RetryProtocol;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.ClosedChannelException;

public class FrameOutputStream extends OutputStream {

    private static Logger logger;

    /**
     * Texts for log entries and exception messages, built once by the static block below.
     */
    private static final String[] strings;

    // decodes the obfuscated message table
    static {
        // Each character is XORed with one of five masks selected by its index modulo 5, then
        // interned.
        String[] chunks = {"", "", "", ""};
        String[] decoded = new String[chunks.length];
        for (int index = 0; index < chunks.length; index++) {
            char[] glyphs = chunks[index].toCharArray();
            int cursor = 0;
            while (cursor < glyphs.length) {
                int mask;
                switch (cursor % 5) {
                    case 0:
                        mask = 40;
                        break;
                    case 1:
                        mask = 94;
                        break;
                    case 2:
                        mask = 48;
                        break;
                    case 3:
                        mask = 44;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                glyphs[cursor] = (char) (glyphs[cursor] ^ mask);
                cursor++;
            }
            decoded[index] = new String(glyphs).intern();
        }
        strings = decoded;
        logger = LoggerFactory.getLogger();
    }

    private byte type;

    private byte subtype;

    private boolean extended;

    private int extraValue;

    /**
     * Bytes written but not yet sent; after each write it holds at most maxChunkSize bytes.
     */
    private byte[] buffer = new byte[0];

    private Channel connection;

    /**
     * Sent with every chunk; the extended constructor leaves it at 0 and the context at null.
     */
    private long sequence;

    private final int maxChunkSize;

    /**
     * Set only after the final chunk was sent, so a close() whose send failed can be called again.
     */
    private boolean closed = false;

    private LogContext context;

    /**
     * Builds an extended stream whose chunks all carry extraValue; unlike the other constructor it
     * does not ask the channel whether the type is allowed.
     */
    protected FrameOutputStream(byte type, byte subtype, int extraValue, Channel connection) {
        this.type = type;
        this.subtype = subtype;
        this.connection = connection;
        this.extended = true;
        this.extraValue = extraValue;
        this.maxChunkSize = BufferSizes.maxChunkSize(connection.getConfiguration());
    }

    protected FrameOutputStream(byte type, byte subtype, Channel connection, long sequence, LogContext context)
            throws BaseException {
        this.type = type;
        this.subtype = subtype;
        this.connection = connection;
        this.sequence = sequence;
        this.extended = false;
        this.extraValue = 0;
        this.maxChunkSize = BufferSizes.maxChunkSize(connection.getConfiguration());
        this.context = context;

        // Only channels that implement RetryProtocol are asked about the type; others accept any
        // type here.
        if (connection instanceof RetryProtocol) {
            if (!((RetryProtocol) connection).isAllowed(type)) {
                String errorString =
                        strings[0]
                                + Integer.toHexString(type & 0xff)
                                + strings[1];
                logger.error(ErrorCode.EC_F2_072,
                        strings[2]
                                + errorString,
                        context);
                throw new BaseException(errorString);
            }
        }
    }

    @Override
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        try {
            // The final chunk holds the bytes left over by the last flush, between 1 and
            // maxChunkSize of them; it is empty only if nothing was ever written.
            sendChunk(buffer, false, sequence, context);
        } catch (IOWrapperException e) {
            throw new ChainedException(e);
        } catch (FlaggedException e) {
            throw new ChainedException(e);
        } catch (StatusException e) {
            throw new ChainedException(e);
        }
        closed = true;
    }

    @Override
    public synchronized void write(byte[] newData) throws IOException {

        // Throws ClosedChannelException, an IOException, once close() has finished.
        checkOpen();

        // append to the temporary buffer
        byte[] combinedBuffer = new byte[buffer.length + newData.length];
        System.arraycopy(buffer, 0, combinedBuffer, 0, buffer.length);
        System.arraycopy(newData, 0, combinedBuffer, buffer.length, newData.length);
        buffer = combinedBuffer;

        // buffer has grown, flush what has exceeded block size
        try {
            flushChunks(context);
        } catch (IOWrapperException e) {
            throw new ChainedException(e);
        } catch (FlaggedException e) {
            throw new ChainedException(e);
        } catch (StatusException e) {
            throw new ChainedException(e);
        }
    }

    @Override
    public void write(int b) throws IOException {
        // Only the low eight bits of b are kept, following the OutputStream contract.
        write(new byte[] {(byte) b});
    }

    /**
     * Example with maxChunkSize 4 and 10 pending bytes: bytes 0-3 are sent, then 4-7, and at
     * cursor 8 only 2 bytes remain, which become the new buffer. Exactly 8 pending bytes send one
     * chunk and keep 4, because a chunk goes out only while strictly more than maxChunkSize bytes
     * lie beyond the cursor.
     */
    private synchronized void flushChunks(LogContext context)
            throws IOWrapperException,
            FlaggedException,
            StatusException {

        int cursor = 0;

        if (buffer.length > maxChunkSize) {

            do {
                byte[] sourceArray;

                if (buffer.length > cursor + maxChunkSize) {
                    sourceArray = new byte[maxChunkSize];
                    System.arraycopy(buffer, cursor, sourceArray, 0, maxChunkSize);
                    // send a DATA or DATA_EXT chunk
                    sendChunk(sourceArray, true, sequence, context);
                    cursor += maxChunkSize;
                } else {
                    // keep the remaining data for the next write or close
                    sourceArray = new byte[buffer.length - cursor];
                    System.arraycopy(buffer, cursor, sourceArray, 0, buffer.length - cursor);
                    buffer = sourceArray;
                    break;
                }
            } while (true);
        }
    }

    private void checkOpen() throws ClosedChannelException {
        if (closed) {
            logger.error(ErrorCode.EC_F2_117, strings[3], context);
            throw new ClosedChannelException();
        }
    }

    /**
     * The sequence and context come in as arguments, but every caller passes this object's own
     * fields.
     */
    private synchronized void sendChunk(byte[] dataBytes, boolean chunkHasMore, long sequence, LogContext context)
            throws IOWrapperException,
            FlaggedException,
            StatusException {
        BufferSizes block;

        if (extended) {
            block = new ExtendedFrame(type, subtype, chunkHasMore, extraValue, dataBytes);
        } else {
            block = new DataFrame(type, subtype, chunkHasMore, dataBytes);
        }
        connection.send(block, sequence, context);
    }

}
