/*
 * Implements ObjectListener with seven methods that never return normally. Each one calls
 * ProtocolStartup.initAll(); four of them (update, removeById, getItem, add) then also call
 * ProtocolStartup.checkVersion(). Each method then logs its own message under its own ErrorCode
 * and throws BaseException with that message. The messages come from a static array built once,
 * during class initialization, by initMessages, which also sets the shared static logger. Because
 * the startup calls come first, any exception they raise propagates before the log entry and the
 * BaseException are reached.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.api.startup.ProtocolStartup;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.dump.DumpChunk;

import java.util.List;

public class UnsupportedHandler implements ObjectListener
{
    /**
     * The array is indexed 0 through 6, one slot per overriding method. Each method's index must
     * stay paired with its ErrorCode, because the array is positional and nothing checks the
     * pairing.
     */
    private static final String[] messages = initMessages();

    @Override
    public List<DumpChunk> listItems(final long timestamp, final LogContext context)
            throws StatusException, CodedException, IOWrapperException, FlaggedException,
            BaseException
    {
        ProtocolStartup.initAll();
        // Slot 6 is used only here, so listItems never yields a list.
        final String message = messages[6];
        logger.log(ErrorCode.EC_F2_10E, message, context);
        // The exception carries the same text that was just logged, so a caller sees what the log
        // shows.
        throw new BaseException(message);
    }

    @Override
    public void update(final long id, final long address, final int type, final int flags,
            final long timestamp, final LogContext context)
            throws CodedException, IOWrapperException, FlaggedException, StatusException,
            BaseException, WrapperException
    {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        final String message = messages[4];
        logger.log(ErrorCode.EC_F2_108, message, context);
        throw new BaseException(message);
    }

    @Override
    public void removeById(final int id, final long timestamp, final LogContext context)
            throws CodedException, IOWrapperException, FlaggedException, StatusException,
            BaseException, WrapperException
    {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        final String message = messages[3];
        logger.log(ErrorCode.EC_F2_109, message, context);
        throw new BaseException(message);
    }

    @Override
    public void remove(final long timestamp, final LogContext context) throws CodedException,
            IOWrapperException, FlaggedException, StatusException, BaseException
    {
        ProtocolStartup.initAll();
        final String message = messages[2];
        logger.log(ErrorCode.EC_F2_10A, message, context);
        throw new BaseException(message);
    }

    @Override
    public DumpChunk getItem(final long id, final long timestamp, final LogContext context)
            throws CodedException, IOWrapperException, FlaggedException, StatusException,
            BaseException, WrapperException
    {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        final String message = messages[1];
        logger.log(ErrorCode.EC_F2_10B, message, context);
        throw new BaseException(message);
    }

    @Override
    public void add(final DumpChunk chunk, final long timestamp, final LogContext context)
            throws CodedException, IOWrapperException, FlaggedException, StatusException,
            BaseException, WrapperException
    {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        final String message = messages[0];
        logger.log(ErrorCode.EC_F2_10C, message, context);
        throw new BaseException(message);
    }

    @Override
    public void clear(final long timestamp, final LogContext context) throws CodedException,
            IOWrapperException, FlaggedException, StatusException, BaseException
    {
        ProtocolStartup.initAll();
        final String message = messages[5];
        logger.log(ErrorCode.EC_F2_10D, message, context);
        throw new BaseException(message);
    }

    private static String[] initMessages()
    {
        // Logger is assigned here as a side effect because the messages field initializer runs
        // this method before any other static code in the class.
        logger = LoggerFactory.getLogger();
        // The size of 7 is the highest index read by the handler methods, 6, plus one. Reading a
        // higher index would throw ArrayIndexOutOfBoundsException.
        final String[] messages = new String[7];
        messages[0] = decode("");
        messages[1] = decode("");
        messages[2] = decode("");
        messages[3] = decode("");
        messages[4] = decode("");
        messages[5] = decode("");
        messages[6] = decode("");
        return messages;
    }

    /**
     * The field has no initializer, so the value set earlier by initMessages survives. An
     * initializer here, even = null, would run after messages is built and overwrite the logger.
     */
    private static Logger logger;

    /** XORs each character with a key that cycles every five positions. */
    private static String decode(final String encoded)
    {
        // The toCharArray method returns a new array, so XORing the buffer in place leaves the
        // input string unchanged.
        final char[] buffer = encoded.toCharArray();

        for (int i = 0; i < buffer.length; i++) {
            final int key;
            // For example, index 7 gives 7 % 5 = 2, so the key is 99; index 10 wraps to 0, so the
            // key is 76.
            switch (i % 5) {
                case 0:
                    key = 76;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 57;
                    break;
            }
            // The XOR is computed as an int and cast back to a 16-bit char. Applying the same key
            // at the same index a second time restores the original character.
            buffer[i] = (char) (buffer[i] ^ key);
        }

        // The intern method returns the pooled canonical instance, so equal results share one
        // String object.
        return new String(buffer).intern();
    }
}
