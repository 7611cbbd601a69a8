/*
 * Reads one message from a framed serial link as a plain byte stream. Each Frame is pulled from
 * the source stream and its data is served through read calls. When a frame announces more data,
 * an empty acknowledgement frame is written to the sink before that frame's bytes reach the
 * caller. The first call to getType, getFlags or read loads the first frame, and later frames are
 * loaded only when the current buffer runs out. Once the frame that announces no more data has
 * been used up, read returns -1.
 */
package com.sonyericsson.cs.common.serial.protocol;

import com.sonyericsson.cs.common.service.storage.FormatException;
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

public class SecureInputStream extends InputStream {

    private InputStream source;
    private OutputStream sink;
    /**
     * Passed unchanged to every Frame.read call.
     */
    private long position;
    private Frame frame;
    private byte[] buffer;
    private int bufferPos;
    /**
     * Despite its name, this is set as soon as readFrame runs, so getType, getFlags and read load
     * a frame only on their first call.
     */
    private boolean eof;
    /**
     * Set once a frame that announces no more data has been used up; after that readFrame does
     * nothing and read returns -1.
     */
    private boolean closed;
    /**
     * Id of the most recently loaded frame.
     */
    private int type;
    /**
     * 0 for a plain frame, 2 for an error frame and 1 otherwise, taken from the most recently
     * loaded frame.
     */
    private int flags;
    private TagProvider context;

    public SecureInputStream(InputStream source, OutputStream sink, long position, TagProvider context) {
        this.source = source;
        this.sink = sink;
        this.position = position;
        eof = false;
        closed = false;
        this.context = context;
    }

    /**
     * Loads the first frame if none was read yet, so the type can be queried before any data is
     * read.
     */
    public int getType() throws FormatException, StreamException, VersionException {
        if (!eof) {
            fill();
        }
        return type;
    }

    public int getFlags() throws FormatException, StreamException, VersionException {
        if (!eof) {
            fill();
        }
        return flags;
    }

    private void fill() throws FormatException, StreamException, VersionException {
        if (!eof) {
            readFrame();
        }
    }

    @Override
    public int read() throws IOException {
        byte[] buffer = new byte[1];
        int result = read(buffer, 0, 1);
        if (result == -1) {
            return -1;
        } else {
            // The mask maps the signed byte to 0..255, so a data byte of -1 comes back as 255 and
            // is not mistaken for end of stream.
            return buffer[0] & 0xFF;
        }
    }

    @Override
    public int read(byte[] output, int start, int length) throws IOException {
        try {
            if (!eof) {
                fill();
            }
            // Loads the next frame when none is held or the current one is used up. If the used-up
            // frame announced no more data, readFrame marks the stream closed instead. A freshly
            // loaded frame with empty data makes this call return 0.
            if (frame == null || bufferPos == buffer.length) {
                readFrame();
            }
        } catch (VersionException e) {
            throw new RecoverableException(e);
        } catch (StreamException e) {
            throw new RecoverableException(e);
        } catch (FormatException e) {
            throw new RecoverableException(e);
        }
        if (closed) {
            return -1;
        }
        if (frame == null) {
            String message = strings[3];
            logger.logVerbose(EventCodes.READ_WITHOUT_FRAME, strings[2] + message, context);
            throw new IOException(message);
        }
        // Copies at most what is left of the frame. With 10 bytes of data, bufferPos 4 and length
        // 3, three bytes are copied and bufferPos becomes 7. With length 8, the remaining 6 are
        // copied and the buffer is left used up for the next call.
        int restBufLen = buffer.length - bufferPos;
        if (restBufLen > length) {
            int usedLength = length;
            System.arraycopy(buffer, bufferPos, output, start, usedLength);
            bufferPos += length;
            return length;
        } else {
            int returnLen = buffer.length - bufferPos;
            System.arraycopy(buffer, bufferPos, output, start, returnLen);
            bufferPos = buffer.length;
            return returnLen;
        }
    }

    @Override
    public int read(byte[] output) throws IOException {
        return read(output, 0, output.length);
    }

    @Override
    public void close() throws IOException {
        // Drains the frames the current one still announces, each through readFrame, which
        // acknowledges every frame that announces more; draining stops at the first frame that
        // announces none.
        while (frame != null && frame.hasMore()) {
            try {
                readFrame();
                logger.logDebug(strings[4], context);
            } catch (VersionException e) {
                throw new RecoverableException(e);
            } catch (StreamException e) {
                throw new RecoverableException(e);
            } catch (FormatException e) {
                throw new RecoverableException(e);
            }
        }
    }

    private void readFrame() throws VersionException, StreamException, FormatException {
        if (closed) {
            return;
        }

        // Recorded before reading, so a frame load counts as attempted even if the read below
        // throws.
        eof = true;
        bufferPos = 0;

        if (frame != null && !frame.hasMore()) {
            // The last frame has been consumed
            frame = null;
            buffer = null;
            closed = true;
            return;
        }

        // Read next frame
        try {
            frame = Frame.read(source, position, context);
            type = frame.getId();
            flags = frame.isPlain() ? 0 : frame.isError() ? 2 : 1;
            buffer = frame.getData();
            bufferPos = 0;
            logger.logDebug(strings[1] + frame.toString(), context);

            if (frame.hasMore()) {
                // More frames follow, acknowledge this one
                Frame ack = new Frame(type, false, flags != 0, false, new byte[0]);
                try {
                    logger.logDebug(strings[0] + ack.toString(), context);
                    sink.write(ack.toBytes());
                } catch (IOException e) {
                    throw new StreamException(e);
                }
            }
        } catch (IOException e) {
            throw new StreamException(e);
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
                    key = 52;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 99;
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
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * One logger shared by all instances.
     */
    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * Shared static switch that SecureOutputStream reads to change its chunking and reply checks;
     * nothing in this class changes it.
     */
    public static int busy;
}
