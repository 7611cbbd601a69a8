/*
 * A packet that carries only a session id and has no body: writeTo emits nothing. Reading takes at
 * most one byte, which only serves to detect unexpected content, and that case is logged and not
 * treated as an error.
 */
package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.io.a2.protocol.error.ErrorCodes;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NoDataMessage extends AbstractPacket implements Writable {
    private static LoggerInterface logger;
    private static final String MESSAGE;

    // Decodes the message text and creates the logger.
    static {
        char[] chars = "".toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key;
            // The key for each character is picked by its position modulo 5 and applied with XOR.
            switch (pos % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        MESSAGE = new String(chars).intern();
        logger = LoggingHandler.createLogger();
    }

    public NoDataMessage(int sessionId) {
        super(sessionId, true);
    }

    public static NoDataMessage read(int sessionId, InputStream input) throws IOException {
        // Only one byte is consumed, so if the body is longer, the rest stays unread in the
        // stream.
        int c = input.read();
        if (c != -1) {
            // NoDataMessage is not expected to contain any data; this is only logged and then ignored.
            logger.warn(ErrorCodes.EC_F7_093, MESSAGE);
        }
        // The session id is passed in by the caller rather than decoded, so the result is the same
        // whether or not data was present.
        return new NoDataMessage(sessionId);
    }

    @Override
    public void writeTo(OutputStream output) {
        // Do nothing.
    }
}
