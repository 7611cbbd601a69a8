/*
 * Carries a single type byte in a Response. read takes exactly one byte from the stream, failing
 * if the stream is empty or holds more, and hands it to the constructor. The constructor rejects
 * some values with a MessageException, which read converts to a StatusException. writeTo writes
 * the byte back, and error texts come from MESSAGES, decoded by a per-position XOR when the class
 * loads.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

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

public class TypeMessage extends Response implements Writable
{
    public static final byte TYPE_ONE = 1;
    public static final byte TYPE_TWO = 2;

    private byte type;

    /**
     * Entries 0 to 2 build the rejected-type message, 3 is the fallback RuntimeException text, 4
     * prefixes logged read errors, 5 covers an empty stream and 6 an extra byte.
     */
    private static final String[] MESSAGES;

    // Strings are stored XOR-encoded and decoded once at class load.
    static
    {
        final String[] encoded = { "", "", "", "", "", "", "" };
        MESSAGES = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            MESSAGES[index] = decode(encoded[index]);
        }
    }

    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int key;
            switch (index % 5)
            {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public TypeMessage(final byte type, final LogContext logCtx) throws MessageException
    {
        super(61, false);
        // Rejects only values above TYPE_ONE other than TYPE_TWO: 2 passes, 3 fails, and 0 or any
        // negative byte also passes.
        if (type != TYPE_TWO && type > TYPE_ONE)
        {
            // The message lists the rejected value followed by TYPE_TWO and then TYPE_ONE.
            String errorMsg = MESSAGES[0].concat(String.valueOf(type))
                .concat(MESSAGES[1])
                .concat(String.valueOf(TYPE_TWO))
                .concat(MESSAGES[2])
                .concat(String.valueOf(TYPE_ONE));
            s_log.log(ErrorCode.EC_F2_033, errorMsg, logCtx);
            throw new MessageException(errorMsg);
        }
        this.type = type;
    }

    public byte getTypeByte()
    {
        return this.type;
    }

    public static TypeMessage read(final InputStream inputStream, final LogContext logCtx)
        throws StatusException, IOException
    {
        // read() returns 0..255, or -1 at end of stream, so -1 here means the payload is empty.
        int value = inputStream.read();
        if (value == -1)
        {
            String errorMsg = MESSAGES[5];
            s_log.log(ErrorCode.EC_F2_034, MESSAGES[4].concat(errorMsg), logCtx);
            throw new StatusException(errorMsg);
        }
        // Masking and then casting reinterprets the unsigned byte as signed; 200 becomes -56,
        // which the constructor's check lets through.
        byte type = (byte)(0xFF & value);

        // A second byte means the payload is longer than one byte.
        if (inputStream.read() != -1)
        {
            String errorMsg = MESSAGES[6];
            s_log.log(ErrorCode.EC_F2_035, MESSAGES[4].concat(errorMsg), logCtx);
            throw new StatusException(errorMsg);
        }

        try
        {
            return new TypeMessage(type, logCtx);
        }
        catch (MessageException ex)
        {
            ExceptionHelper.throwAsStatusException(ex);
            throw new RuntimeException(MESSAGES[3]);
        }
    }

    @Override
    public void writeTo(final OutputStream streamOut) throws IOException
    {
        // OutputStream.write(int) keeps the low eight bits of the sign-extended byte, so -56 is
        // written as 200 again.
        streamOut.write(this.type);
    }

    private static Logger s_log = LoggerFactory.getLogger();
}
