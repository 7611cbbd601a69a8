/*
 * Models a fixed twelve-byte payload that is read from a stream and written back unchanged. read
 * takes exactly twelve bytes, requires the stream to end right after them, and builds the message
 * through the constructor. The constructor repeats the length check and raises MessageException,
 * which read turns into a StatusException. Each failure is logged with an error code and a
 * prefixed text, while the thrown exception carries the text without that prefix. The logger and
 * the message table are both set by the static initializer before any method can run.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.Response;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A block with 12 bytes of data
 */
public class BlockMessage extends Response implements Writable {
    /**
     * Assigned only at the end of the static initializer, in the same step that publishes the
     * message table.
     */
    private static Logger logger;

    public static final int LENGTH = 12;

    private byte[] data;

    /**
     * Rejects any array whose length is not exactly LENGTH, so an 11-byte or 13-byte array throws
     * MessageException after logging. A null array fails at the length read. The array is kept by
     * reference, not copied.
     */
    public BlockMessage(byte[] data, LogContext message) throws MessageException {
        super(71, true);

        if (data.length != LENGTH) {
            String msg = strings[4] + data.length;
            logger.error(ErrorCode.EC_F2_166, strings[1] + msg, message);
            throw new MessageException(msg);
        }

        this.data = data;
    }

    /**
     * Returns the stored array itself, so changes made by a caller also change what writeTo sends.
     */
    public byte[] getData() {
        return data;
    }

    public static BlockMessage read(InputStream in, LogContext message) throws StatusException,
            IOException {
        byte[] data = new byte[LENGTH];

        int bytesRead = ByteUtils.readFully(in, data);

        // A short count means the stream ran out before twelve bytes arrived.
        if (bytesRead != LENGTH) {
            String msg = strings[0] + data.length;
            logger.error(ErrorCode.EC_F2_167, strings[1] + msg, message);
            throw new StatusException(msg);
        }

        // One more read must report end of stream, so a thirteenth byte makes the whole payload
        // invalid. This parser fits only a stream that holds exactly one block.
        boolean isEndOfStream = in.read() == -1;
        if (!isEndOfStream) {
            String msg = strings[2];
            logger.error(ErrorCode.EC_F2_168, strings[1] + msg, message);
            throw new StatusException(msg);
        }

        // The array is known to be twelve bytes here, so the constructor's length check cannot
        // fail. Any MessageException is still converted to the StatusException that read declares.
        try {
            return new BlockMessage(data, message);
        } catch (MessageException e) {
            ExceptionHelper.throwAsStatusException(e);
        }

        // Java needs a return or throw on every path after the catch. This line supplies one and
        // runs only if throwAsStatusException returns without throwing.
        throw new RuntimeException(strings[3]);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(data);
    }

    private static final String[] strings;

    // Decodes the message table, then sets up the logger
    static {
        // Five slots, filled in order from 0 to 4, one on each pass of the outer loop.
        String[] table = new String[5];
        String[] target = table;
        int slot = 0;
        String encoded = "";
        int stage = -1;
        decoding:
        while (true) {
            int current = stage;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean checkEnd = true;
            while (true) {
                if (!checkEnd) {
                    int index = pos;
                    while (true) {
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 105;
                                break;
                            case 1:
                                key = 30;
                                break;
                            case 2:
                                key = 119;
                                break;
                            case 3:
                                key = 57;
                                break;
                            default:
                                key = 77;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ key);
                        pos++;
                        if (length != 0) {
                            break;
                        }
                        index = length;
                    }
                    checkEnd = true;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // The stage picks the slot: stage -1 fills slot 0, then stages 0 through 3
                    // fill slots 1 through 4, and the last stage publishes the table and creates
                    // the logger.
                    switch (current) {
                        case 0:
                            target[slot] = value;
                            target = table;
                            slot = 2;
                            encoded = "";
                            stage = 1;
                            continue decoding;
                        case 1:
                            target[slot] = value;
                            target = table;
                            slot = 3;
                            encoded = "";
                            stage = 2;
                            continue decoding;
                        case 2:
                            target[slot] = value;
                            target = table;
                            slot = 4;
                            encoded = "";
                            stage = 3;
                            continue decoding;
                        case 3:
                            target[slot] = value;
                            strings = table;
                            logger = LoggerFactory.getLogger();
                            break decoding;
                        default:
                            target[slot] = value;
                            target = table;
                            slot = 1;
                            encoded = "";
                            stage = 0;
                            continue decoding;
                    }
                }
                checkEnd = false;
            }
        }
    }

}
