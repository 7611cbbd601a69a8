/*
 * Represents a response with an empty payload under a message id chosen by the caller. read()
 * probes the source for one byte; extra data is only logged under EC_F2_04F, never rejected, and a
 * block is returned either way. writeTo() writes nothing, so a written block is zero bytes long.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EmptyBlock extends Response implements Writable {
    /**
     * This text is logged when bytes are found after what should be an empty payload.
     */
    private static final String MESSAGE = decode("");

    public EmptyBlock(final int messageId) {
        super(messageId, true);
    }

    @Override
    public void writeTo(final OutputStream destination) {/* An empty block has no payload to write */}

    public static EmptyBlock read(final int messageId, final InputStream source, final LogContext context) throws IOException {
        // Only one byte is consumed when data is present, and any further bytes stay in the stream
        // for the caller.
        if (source.read() != -1) {
            log.log(ErrorCode.EC_F2_04F, MESSAGE, context);
        }
        return new EmptyBlock(messageId);
    }

    // Strings are kept XOR-masked with a five-step key and unmasked on class load
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            final int mask;
            switch (idx % 5) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 32;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ mask);
        }
        return new String(chars).intern();
    }

    private static Logger log = LoggerFactory.getInstance();
}
