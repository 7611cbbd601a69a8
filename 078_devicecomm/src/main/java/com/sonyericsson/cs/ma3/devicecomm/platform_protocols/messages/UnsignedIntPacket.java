/*
 * Holds one value in the unsigned 32-bit range as a response. read takes the value from the stream
 * with an inherited helper, requires the stream to end right after it, and builds the packet
 * through the constructor. On the read path, a failed range check in the constructor becomes a
 * StatusException. writeTo sends the value as four bytes.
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

public class UnsignedIntPacket extends Response implements Writable
{
    // Encoded message strings, decoded when the class is loaded
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode("")
    };

    private static Logger logger = LoggerFactory.getLogger();

    public static final long MAX_VALUE = 0xFFFFFFFFL; //Unsigned int = 0..4294967295
    private long value;

    public UnsignedIntPacket(long value, LogContext logContext) throws MessageException
    {
        super(64, false);

        // The range is checked before storing: -1 and 4294967296 fail, while 0 and 4294967295
        // pass, so the (int) cast in writeTo keeps every bit.
        if (value < 0 || value > MAX_VALUE) {
            String error = strings[3] + value;
            logger.error(ErrorCode.EC_F2_040, error, logContext);
            throw new MessageException(error);
        }
        this.value = value;
    }

    public long getValue()
    {
        return this.value;
    }

    public static UnsignedIntPacket read(InputStream inputStream, LogContext logContext) throws StatusException, IOException
    {
        long value = readUnsignedInt(inputStream, logContext);
        // An extra byte after the value is consumed and rejected rather than left for a later
        // reader.
        if (inputStream.read() != -1)
        {
            String error = strings[0];
            logger.error(ErrorCode.EC_F2_041, strings[1] + error, logContext);
            throw new StatusException(error);
        }
        try {
            return new UnsignedIntPacket(value, logContext);
        } catch (MessageException e) {
            // The helper handles the constructor's exception. The throw after it gives the catch
            // block the abrupt end Java requires.
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(strings[2]);
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException
    {
        // 4294967295 casts to int -1, which shares its low 32 bits, so four bytes carry the full
        // range.
        out.write(ByteUtils.toBytes((int)value, 4, true));
    }

    // XORs every character with a repeating five-value key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // intern hands back the pooled String, so equal decoded texts are one object.
        return new String(chars).intern();
    }
}
