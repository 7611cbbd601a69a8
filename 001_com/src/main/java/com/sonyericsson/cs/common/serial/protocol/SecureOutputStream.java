/*
 * Writes a message to a framed serial link, buffering written bytes and sending them to the sink
 * as Frames. With SecureInputStream.busy at 0, data beyond 4096 bytes goes out in 4096-byte frames
 * marked as repeating. After each such frame, a reply frame is read from the source; it must carry
 * no error and the same id, or the write fails. close sends whatever is still buffered as a final
 * non-repeating frame, for which no reply is read. The shared busy flag changes both the chunking
 * and the reply check.
 */
package com.sonyericsson.cs.common.serial.protocol;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.exceptions.stream.RecoverableException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.serial.protocol.frame.Frame;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.ClosedChannelException;

public class SecureOutputStream extends OutputStream {

    private InputStream source;
    private OutputStream sink;
    /**
     * Passed unchanged to Frame.read when a reply is read.
     */
    private long sequence;
    /**
     * Modes 0 and 2 each set one flag on every frame sent; other values set neither.
     */
    private int mode;
    private int frameId;
    /**
     * Running count of payload bytes sent, reported in the close log.
     */
    private int written;
    /**
     * Bytes accepted but not yet sent; never null and starts empty.
     */
    private byte[] pending;
    private boolean closed;
    private TagProvider context;

    public SecureOutputStream(OutputStream sink, InputStream source, int frameId, int mode,
            long sequence, TagProvider context) {
        this.pending = new byte[0];
        this.closed = false;
        this.written = 0;
        this.sink = sink;
        this.source = source;
        this.frameId = frameId;
        this.mode = mode;
        this.sequence = sequence;
        this.context = context;
    }

    /**
     * A second close does nothing. closed is set only after the final frame is sent, so if sending
     * fails the stream stays open and pending is kept.
     */
    @Override
    public synchronized void close() throws IOException {
        if (closed) {
            return;
        }
        try {
            writeFrame(pending, false);
            logger.logDebug(strings[1] + written + strings[0], context);
        } catch (StreamException e) {
            throw new RecoverableException(e);
        } catch (VersionException e) {
            throw new RecoverableException(e);
        } catch (ReadException e) {
            throw new RecoverableException(e);
        }
        closed = true;
    }

    @Override
    public synchronized void write(byte[] input) throws IOException {
        checkOpen();
        // Appends by copying into a fresh array, so each write costs time in proportion to the
        // data still pending.
        byte[] newPending = new byte[pending.length + input.length];
        System.arraycopy(pending, 0, newPending, 0, pending.length);
        System.arraycopy(input, 0, newPending, pending.length, input.length);
        pending = newPending;
        try {
            writeFullBlocks();
        } catch (StreamException e) {
            throw new RecoverableException(e);
        } catch (VersionException e) {
            throw new RecoverableException(e);
        } catch (ReadException e) {
            throw new RecoverableException(e);
        }
    }

    @Override
    public void write(int data) throws IOException {
        byte[] dataChunk = new byte[1];
        // Only the low eight bits of data are kept.
        dataChunk[0] = (byte) data;
        write(dataChunk);
    }

    private synchronized void writeFullBlocks()
            throws StreamException, VersionException, ReadException {
        // With busy at 0, up to 4096 bytes stay buffered. Larger amounts are sent in full
        // 4096-byte blocks while more than 4096 bytes remain after the block, leaving 1 to 4096
        // bytes for later writes or close. For example, 10000 pending bytes send blocks at offsets
        // 0 and 4096 and keep the last 1808.
        int offset = pending.length;
        if (SecureInputStream.busy == 0) {
            // Exactly 4096 bytes are also held back rather than sent.
            if (pending.length <= 4096) {
                return;
            }
            offset = 0;
        }
        byte[] buffer;
        while (true) {
            if (pending.length > offset + 4096) {
                buffer = new byte[4096];
                System.arraycopy(pending, offset, buffer, 0, 4096);
                writeFrame(buffer, true);
                offset += 4096;
                if (SecureInputStream.busy != 0) {
                    break;
                }
                continue;
            }
            buffer = new byte[pending.length - offset];
            System.arraycopy(pending, offset, buffer, 0, pending.length - offset);
            break;
        }
        pending = buffer;
    }

    /**
     * Logs and throws ClosedChannelException, an IOException, once close has succeeded.
     */
    private void checkOpen() throws ClosedChannelException {
        if (closed) {
            logger.logVerbose(EventCodes.WRITE_AFTER_CLOSE, strings[8], context);
            throw new ClosedChannelException();
        }
    }

    private synchronized void writeFrame(byte[] frameContent, boolean repeat)
            throws StreamException, VersionException, ReadException {
        // repeat is stored in the frame and also decides below whether a reply is read before
        // returning.
        Frame frame = new Frame(frameId, mode == 2, mode == 0, repeat, frameContent);
        try {
            logger.logDebug(strings[7] + frame.toString(), context);
            sink.write(frame.toBytes());
            // Counted only after the sink has accepted the whole frame.
            written += frameContent.length;
        } catch (IOException e) {
            throw new StreamException(e);
        }

        if (repeat) {
            try {
                Frame response = Frame.read(source, sequence, context);
                logger.logDebug(strings[4] + response.toString(), context);
                // With busy at 0, an error reply throws ReadException; otherwise the reply's id
                // must equal frameId, so frameId 5 with reply id 7 fails.
                int responseId = response.isError() ? 1 : 0;
                if (SecureInputStream.busy == 0) {
                    if (responseId != 0) {
                        String message = strings[2];
                        logger.logVerbose(EventCodes.NAK_RECEIVED,
                                strings[3] + message, context);
                        throw new ReadException(message);
                    }
                    responseId = response.getId();
                }
                if (responseId != frameId) {
                    String message = strings[5];
                    logger.logVerbose(EventCodes.FRAME_ID_MISMATCH,
                            strings[6] + message, context);
                    throw new FormatException(message);
                }
            } catch (IOException e) {
                throw new StreamException(e);
            } catch (FormatException e) {
                throw new StreamException(e);
            }
        }
    }

    // Reverses the XOR obfuscation of the string table
    private static String decode(String encoded) {
        // XORs each character with a key that cycles every five positions; because XOR is its own
        // inverse, running the routine twice returns the input. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Log text table used by index, built once when the class loads.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * One logger shared by all instances.
     */
    private static Logger2 logger = Log.getDefaultLogger();
}
