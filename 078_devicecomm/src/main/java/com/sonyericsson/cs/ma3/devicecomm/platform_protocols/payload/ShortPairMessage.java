/*
 * Carries two values in the range 0 to 255, read from and written to a stream as one byte each.
 * read takes two single bytes and fails with a StatusException if either is missing. It then
 * builds the message through the constructor, whose range checks raise MessageException; read
 * converts that for its callers. Any bytes after the second one stay in the stream. Errors are
 * logged with a code and a prefixed text from the message table, which the static initializer
 * fills together with the logger.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payload;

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

public class ShortPairMessage extends Response implements Writable {
    private static Logger logger;

    private short first;
    private short second;

    public ShortPairMessage(short first, short second, LogContext message)
            throws MessageException {
        super(2, true);

        // Both bounds are inclusive: 0 and 255 pass, while -1 or 256 throw MessageException after
        // logging.
        if (first < 0 || first > 255) {
            String msg = strings[4] + first;
            logger.error(ErrorCode.EC_F2_057, strings[2] + msg, message);
            throw new MessageException(msg);
        }

        // This check has its own error code, so the log shows which of the two values was out of
        // range.
        if (second < 0 || second > 255) {
            String msg = strings[4] + second;
            logger.error(ErrorCode.EC_F2_058, strings[2] + msg, message);
            throw new MessageException(msg);
        }

        this.first = first;
        this.second = second;
    }

    public short getFirst() {
        return first;
    }

    public short getSecond() {
        return second;
    }

    public static ShortPairMessage read(InputStream in, LogContext message) throws StatusException,
            IOException {
        // InputStream.read returns 0 to 255, or -1 at end of stream, so any byte read here passes
        // the constructor's range check.
        int result = in.read();

        if (result == -1) {
            String msg = strings[3];
            logger.error(ErrorCode.EC_F2_059, strings[2] + msg, message);
            throw new StatusException(msg);
        }

        short first = (short) result;

        result = in.read();

        // A separate error code shows whether the stream ended before the first byte or before the
        // second.
        if (result == -1) {
            String msg = strings[1];
            logger.error(ErrorCode.EC_F2_05A, strings[2] + msg, message);
            throw new StatusException(msg);
        }

        short second = (short) result;

        // The range checks cannot fail for bytes from read. Any MessageException is still
        // converted to the StatusException this method declares.
        try {
            return new ShortPairMessage(first, second, message);
        } catch (MessageException e) {
            ExceptionHelper.throwAsStatusException(e);
        }

        // Gives the path after the catch the throw Java requires. It runs only if
        // throwAsStatusException returns without throwing.
        throw new RuntimeException(strings[0]);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // OutputStream.write(int) sends the low eight bits. Since both values are 0 to 255, the
        // byte equals the value: 200 goes out as 0xC8.
        out.write(first);
        out.write(second);
    }

    private static final String[] strings;

    // Decodes the message table, then sets up the logger
    static {
        // Five slots, filled in order from 0 to 4. The logger is created only once the last slot
        // is set.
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
                        // Each character is XORed with a key chosen by its position modulo 5, so
                        // the key sequence repeats every five characters.
                        switch (pos % 5) {
                            case 0:
                                key = 89;
                                break;
                            case 1:
                                key = 71;
                                break;
                            case 2:
                                key = 90;
                                break;
                            case 3:
                                key = 110;
                                break;
                            default:
                                key = 81;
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
