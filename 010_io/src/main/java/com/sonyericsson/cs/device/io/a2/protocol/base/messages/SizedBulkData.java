/*
 * Wraps a byte array as a packet built with the fixed arguments 54 and false, and refuses arrays
 * longer than MAX_LENGTH. The static block prepares the message texts and logger that the
 * constructor needs for its rejection path. read gathers the stream's bytes into memory and passes
 * them through the same constructor, so data read from a stream faces the same size limit as data
 * supplied directly.
 */
package com.sonyericsson.cs.device.io.a2.protocol.base.messages;

import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.Writable;
import com.sonyericsson.cs.device.io.a2.protocol.error.ErrorCodes;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SizedBulkData extends AbstractPacket implements Writable {
    private static LoggerInterface logger;
    /**
     * Upper bound in bytes: an array of exactly 65536 bytes is accepted, and one of 65537 bytes is
     * rejected.
     */
    public static final int MAX_LENGTH = 65536;
    private byte[] data;
    private static final String[] MESSAGES;

    // Decodes the message texts and creates the logger.
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                // Each character is XORed with one of five keys picked by its position modulo 5,
                // so positions 0, 5, 10 share the same key.
                switch (pos % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 109;
                        break;
                    case 3:
                        key = 102;
                        break;
                    default:
                        key = 7;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        MESSAGES = decoded;
        logger = LoggingHandler.createLogger();
    }

    public SizedBulkData(byte[] data) throws ProtocolException {
        super(54, false);
        // A null array fails here with a NullPointerException before any check, because length is
        // read directly.
        if (data.length > MAX_LENGTH) {
            // The exception text is made from message parts around the actual length and the
            // limit, for example 70000 and 65536.
            String message = MESSAGES[3] + data.length + MESSAGES[2] + MAX_LENGTH + MESSAGES[0];
            // The log line gets MESSAGES[1] as an extra prefix, while the thrown exception carries
            // only the shorter text.
            logger.warn(ErrorCodes.EC_F7_08B, MESSAGES[1] + message);
            throw new ProtocolException(message);
        }
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        output.write(data);
    }

    /**
     * Because the constructor is used, an input longer than MAX_LENGTH makes this method fail with
     * the ProtocolException instead of returning.
     */
    public static SizedBulkData read(InputStream input) throws IOException {
        ByteArrayOutputStream bOS = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(input, bOS, 2048, true);
        // @formatter:off
        return new SizedBulkData(bOS.toByteArray());
        // @formatter:on
    }
}
