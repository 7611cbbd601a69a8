/*
 * Carries two unsigned 32-bit values behind a message id. parse reads both with readUInt32,
 * refuses a stream that still has data, and builds the object through the range-checking
 * constructor, turning its MessageException into a StatusException. writeTo writes first and then
 * second, four bytes each. Error texts are XOR-decoded into MESSAGES at class load, and each
 * failure is logged with a distinct error code before the throw.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream.AbstractIdBlock;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TwoValueMessage extends AbstractIdBlock implements Writable
{
    public static final long UINT32_MAX = (1L << 32) - 1;

    private long first;
    private long second;

    /**
     * Entries 3 and 4 prefix the constructor's range errors, 1 is the trailing-data error with 0
     * as its log prefix, and 2 is the fallback RuntimeException text.
     */
    private static final String[] MESSAGES;

    // Strings are stored XOR-encoded and decoded once at class load.
    static
    {
        final String[] encoded = { "", "", "", "", "" };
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
            // Uses the same cycling scheme as the other message classes but with its own five
            // keys; index 6, for example, is XORed with 65 because 6 % 5 = 1.
            switch (index % 5)
            {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public TwoValueMessage(final int id, final long firstValue, final long secondValue, final LogContext logCtx)
        throws MessageException
    {
        super(id, 23, 30, false, logCtx);
        // Both values must lie in 0..UINT32_MAX; 4294967295 passes, while -1 or 4294967296 is
        // logged and rejected before either field is set.
        if (firstValue < 0
            || firstValue > UINT32_MAX)
        {
            String errorMsg = MESSAGES[3].concat(String.valueOf(firstValue));
            s_log.log(ErrorCode.EC_F2_03D, errorMsg, logCtx);
            throw new MessageException(errorMsg);
        }
        if (secondValue < 0
            || secondValue > UINT32_MAX)
        {
            String errorMsg = MESSAGES[4].concat(String.valueOf(secondValue));
            s_log.log(ErrorCode.EC_F2_03E, errorMsg, logCtx);
            throw new MessageException(errorMsg);
        }
        this.first = firstValue;
        this.second = secondValue;
    }


    public long getFirst()
    {
        return this.first;
    }

    public long getSecond()
    {
        return this.second;
    }

    public static TwoValueMessage parse(final InputStream inputStream, final int id, final LogContext logCtx)
        throws StatusException, IOException
    {
        final long first = readUInt32(inputStream, logCtx);
        final long second = readUInt32(inputStream, logCtx);

        // read() consumes one more byte; -1 means the stream ended exactly after the two values,
        // and anything else is treated as excess payload.
        if (inputStream.read() != -1)
        {
            final String errorMsg = MESSAGES[1];
            s_log.log(ErrorCode.EC_F2_03F, MESSAGES[0].concat(errorMsg), logCtx);
            throw new StatusException(errorMsg);
        }
        try
        {
            return new TwoValueMessage(id, first, second, logCtx);
        }
        catch (MessageException e)
        {
            // throwAsStatusException is expected to throw; the RuntimeException is the exit the
            // compiler requires, reached only if the helper returns.
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(MESSAGES[2]);
        }
    }

    @Override
    public void writeTo(final OutputStream streamOut) throws IOException
    {
        // Casting to int keeps the low 32 bits, so validated values up to 4294967295 round-trip;
        // 3000000000 becomes int -1294967296 with the same bits.
        streamOut.write(ByteUtils.toBytes((int)this.first, 4, true));
        streamOut.write(ByteUtils.toBytes((int)this.second, 4, true));
    }

    /**
     * Initialized after the static block, which therefore must not log.
     */
    private static Logger s_log = LoggerFactory.getLogger();
}
