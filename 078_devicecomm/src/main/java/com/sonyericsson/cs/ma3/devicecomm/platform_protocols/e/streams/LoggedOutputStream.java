/*
 * Output stream wrapper that forwards whole-array writes to the given stream until close is
 * called; after that, each write logs an error with the log context and throws
 * ClosedChannelException. close only sets the flag and leaves the underlying stream open. The flag
 * is read and written under the object's monitor in write(byte[]) and close, and the single-byte
 * write goes through write(byte[]).
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.streams;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.ClosedChannelException;

public class LoggedOutputStream extends OutputStream {
    private static Logger logger = LoggerFactory.getLogger();
    private LogContext logContext;

    /**
     * Guarded by the object's lock in close and write(byte[]); once set, it is never cleared.
     */
    private boolean closed;
    private OutputStream output;

    private static final String closedMessage;
    public LoggedOutputStream(OutputStream out, LogContext context) {
        this.output = out;
        logContext = context;
        closed = false;
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    @Override
    public synchronized void write(byte[] data) throws IOException {
        if (closed) {
            logger.error(ErrorCode.EC_F2_171, closedMessage, logContext);
            throw new ClosedChannelException();
        }
        output.write(data);
    }

    @Override
    public void write(int b) throws IOException {
        // Routed through write(byte[]) so the closed check applies. OutputStream's inherited
        // write(byte[], int, int) calls this method byte by byte, so it is checked too, with one
        // forwarded write per byte.
        write(new byte[]{(byte) b});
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
                    key = 58;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
