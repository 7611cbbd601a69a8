/*
 * Holds a 64-byte session key as a response. The constructor refuses arrays of any other length,
 * read takes exactly KEY_LENGTH bytes and demands that the stream end there, and writeTo emits the
 * bytes as they are. The strings array is decoded at class load and supplies the logged error
 * texts. getKey returns the stored array itself, so a caller that changes it also changes what
 * writeTo sends.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

public class SessionKeyPacket extends Response implements Writable
{
    // Encoded message strings, decoded when the class is loaded
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static Logger logger = LoggerFactory.getLogger();

    public static final int KEY_LENGTH = 64;

    private byte[] keyBytes;

    public SessionKeyPacket(byte[] keyBytes, LogContext logContext) throws MessageException
    {
        // Response gets 71 and false first. A null array then fails on .length with
        // NullPointerException.
        super(71, false);
        if (keyBytes.length != KEY_LENGTH) {
            String error = strings[4] + keyBytes.length;
            logger.error(ErrorCode.EC_F2_163, error, logContext);
            throw new MessageException(error);
        }
        this.keyBytes = keyBytes;
    }

    public byte[] getKey()
    {
        return keyBytes;
    }

    public static SessionKeyPacket read(InputStream input, LogContext logContext) throws StatusException, IOException
    {
        //Read the 64 bytes payload
        byte[] buffer = new byte[KEY_LENGTH];
        // A count other than 64 from readFully, for instance 10 on an early end of stream, is
        // reported as StatusException after logging.
        int read = ByteUtils.readFully(input, buffer);
        if (read != KEY_LENGTH) {

            String error = strings[3] + buffer.length;
            logger.error(ErrorCode.EC_F2_164, strings[1] + error, logContext);
            throw new StatusException(error);
        }
        // Reading past the key must give -1. An extra byte is consumed and rejected.
        if (input.read() != -1) {

            String error = strings[2];
            logger.error(ErrorCode.EC_F2_165, strings[1] + error, logContext);
            throw new StatusException(error);
        }
        // With a 64-byte buffer the constructor's length check cannot fail. The trailing throw
        // makes the catch block end abruptly, as Java requires, whatever the helper does.
        try {
            return new SessionKeyPacket(buffer, logContext);
        } catch (MessageException e) {
            // will never happen
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(strings[0]);
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException
    {
        out.write(keyBytes);
    }

    // XORs every character with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            // index % 5 picks the key position, so positions 0, 5, 10 and so on use the same
            // value.
            switch (index % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
