/*
 * Input stream wrapper that reads through a TimeoutInputStream built on the given stream when the
 * timeout is zero or more, and otherwise reads the stream directly. Closing only sets a flag.
 * After that, every read logs an error with the log context and throws ClosedChannelException, and
 * the wrapped stream is not closed here. All read overloads end in the three-argument read, which
 * holds the closed check.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.streams;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.TimeoutInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ClosedChannelException;

public class LimitedLoggedInputStream extends InputStream {
    private static Logger logger = LoggerFactory.getLogger();
    private LogContext logContext;
    private InputStream input;
    /**
     * Set by close and checked on each read; nothing clears it, so a closed wrapper stays
     * unusable.
     */
    private boolean closed;
    public static int counter;

    private static final String closedMessage;

    // A negative timeout leaves the stream unwrapped.
    public LimitedLoggedInputStream(InputStream in, long timeout, LogContext context) {
        int flag = counter;
        if (timeout < 0L) {
            this.input = in;
            if (flag == 0) {
                closed = false;
                logContext = context;
                return;
            }
            StatusException.counter++;
        }
        // The timeout and context are handed to TimeoutInputStream, which does the reading from
        // here on.
        this.input = new TimeoutInputStream(in, timeout, context);
        closed = false;
        this.logContext = context;
    }

    @Override
    public int read() throws IOException {
        int flag = counter;
        byte[] b = new byte[1];
        // Masking with 0xFF maps the signed byte to 0..255, so a byte of value -1 reads as 255 and
        // only end of stream yields -1.
        int result = read(b, 0, 1) == -1 ? -1 : b[0] & 0xFF;
        if (StatusException.counter != 0) {
            flag++;
            counter = flag;
        }
        return result;
    }

    @Override
    public int read(byte[] data, int i, int j) throws IOException {
        if (closed) {
            logger.error(ErrorCode.EC_F2_167, closedMessage, logContext);
            throw new ClosedChannelException();
        }
        // Returns whatever the underlying stream returns, including -1 at end of stream or a count
        // smaller than j.
        return input.read(data, i, j);
    }

    @Override
    public int read(byte[] data) throws IOException {
        return read(data, 0, data.length);
    }

    @Override
    public void close() {
        // Only marks the wrapper; the underlying stream stays open for its owner to close.
        closed = true;
    }

    static {
        closedMessage = decode("");
    }

    // Reverses the XOR obfuscation of the string constant.
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
