/*
 * Holds five unsigned 32-bit values behind a message id and moves them between a stream and the
 * object. parse reads five values with readUInt32, rejects any trailing byte, then builds the
 * object through the range-checking constructor, rethrowing its MessageException as a
 * StatusException. writeTo emits the five fields in the same order, four bytes each. Error texts
 * come from MESSAGES, which the static block fills at class load by reversing a per-character XOR,
 * and each failure is logged through s_log with its own error code before the throw.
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

public class FiveValueMessage extends AbstractIdBlock implements Writable
{
    /**
     * 4294967295, the largest value that fits in 32 unsigned bits; the values are held in longs so
     * that this whole range stays non-negative.
     */
    public static final long UINT32_MAX = (1L << 32) - 1;

    private long first;
    private long second;
    private long third;
    private long fourth;
    private long fifth;

    /**
     * Indexed by position: the constructor uses entries 0 to 4 as range-error prefixes, parse uses
     * 5 and 6 for the trailing-data error and its log prefix, and 7 for the fallback
     * RuntimeException text.
     */
    private static final String[] MESSAGES;

    // Strings are stored XOR-encoded and decoded once at class load.
    static
    {
        final String[] encoded = { "", "", "", "", "", "", "", "" };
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
            // The key cycles through five values by character position; for example index 7 uses
            // the key for 7 % 5 = 2, which is 121, and index 10 starts the cycle again with 76.
            switch (index % 5)
            {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public FiveValueMessage(final int id,
                            final long firstValue,
                            final long secondValue,
                            final long thirdValue,
                            final long fourthValue,
                            final long fifthValue,
                            final LogContext logCtx) throws MessageException
    {
        super(id, 20, 27, false, logCtx);
        if (this.first < 0
            || this.first > UINT32_MAX)
        {
            String errorMsg = MESSAGES[0].concat(String.valueOf(firstValue));
            s_log.log(ErrorCode.EC_F2_02C, errorMsg, logCtx);
            throw new MessageException(errorMsg);
        }
        // secondValue through fifthValue must each lie in 0..UINT32_MAX; for example -1 or
        // 4294967296 fails, is logged with that value's own error code, and aborts construction
        // before any field is assigned.
        if (secondValue < 0
            || secondValue > UINT32_MAX)
        {
            String errorMsg = MESSAGES[4].concat(String.valueOf(secondValue));
            s_log.log(ErrorCode.EC_F2_02D, errorMsg, logCtx);
            throw new MessageException(errorMsg);
        }
        if (thirdValue < 0
            || thirdValue > UINT32_MAX)
        {
            String errorMsg = MESSAGES[2].concat(String.valueOf(thirdValue));
            s_log.log(ErrorCode.EC_F2_02E, errorMsg, logCtx);
            throw new MessageException(errorMsg);
        }
        if (fourthValue < 0
            || fourthValue > UINT32_MAX)
        {
            String errorMsg = MESSAGES[1].concat(String.valueOf(fourthValue));
            s_log.log(ErrorCode.EC_F2_02F, errorMsg, logCtx);
            throw new MessageException(errorMsg);
        }
        if (fifthValue < 0
            || fifthValue > UINT32_MAX)
        {
            String errorMsg = MESSAGES[3].concat(String.valueOf(fifthValue));
            s_log.log(ErrorCode.EC_F2_030, errorMsg, logCtx);
            throw new MessageException(errorMsg);
        }
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
        this.fourth = fourthValue;
        this.fifth = fifthValue;
    }

    public long getSecond()
    {
        return this.second;
    }

    public long getThird()
    {
        return this.third;
    }

    public long getFourth()
    {
        return this.fourth;
    }

    public long getFifth()
    {
        return this.fifth;
    }

    public long getFirst()
    {
        return this.first;
    }

    public static FiveValueMessage parse(final InputStream inputStream, final int id, final LogContext logCtx)
        throws StatusException, IOException
    {
        final long first = readUInt32(inputStream, logCtx);
        final long second = readUInt32(inputStream, logCtx);
        final long third = readUInt32(inputStream, logCtx);
        final long fourth = readUInt32(inputStream, logCtx);
        final long fifth = readUInt32(inputStream, logCtx);

        // One extra read() beyond the five values read above; anything other than -1 means the
        // payload is longer than five values, and it is rejected.
        if (inputStream.read() != -1)
        {
            final String errorMsg = MESSAGES[5];
            s_log.log(ErrorCode.EC_F2_031, MESSAGES[6].concat(errorMsg), logCtx);
            throw new StatusException(errorMsg);
        }

        try
        {
            return new FiveValueMessage(id, first, second, third, fourth, fifth, logCtx);
        }
        catch (MessageException e)
        {
            // The helper turns the MessageException into the StatusException this method declares;
            // the RuntimeException after it gives the catch block a throwing exit, since the
            // compiler needs every path to return or throw, and it runs only if the helper
            // returns.
            ExceptionHelper.throwAsStatusException(e);
            throw new RuntimeException(MESSAGES[7]);
        }
    }

    @Override
    public void writeTo(final OutputStream streamOut) throws IOException
    {
        // The cast keeps the low 32 bits, so a stored 4294967295 becomes int -1 with the same bit
        // pattern 0xFFFFFFFF and is written as four bytes.
        streamOut.write(ByteUtils.toBytes((int)this.first, 4, true));
        streamOut.write(ByteUtils.toBytes((int)this.second, 4, true));
        streamOut.write(ByteUtils.toBytes((int)this.third, 4, true));
        streamOut.write(ByteUtils.toBytes((int)this.fourth, 4, true));
        streamOut.write(ByteUtils.toBytes((int)this.fifth, 4, true));
    }

    /**
     * Initialized after the static block in textual order, so the block must not log; constructors
     * and parse run only after class initialization completes, when this field is set.
     */
    private static Logger s_log = LoggerFactory.getLogger();
}
