/*
 * Implements a data channel that rejects every operation. delete, read, write, store, exchange and
 * fetch all run protocol startup, log a distinct error code, and throw BaseException. Read, write,
 * store and exchange also run the version check after startup, while delete and fetch skip it. The
 * byte arrays passed in are never touched, and the methods declared to return byte[] never return.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.api.startup.ProtocolStartup;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;

/**
 * A {@link DataChannel} implementation whose operations all log an error and throw.
 */
public class UnsupportedStream implements DataChannel {

    /**
     * Holds six messages, one per operation, but the indexes do not follow declaration order:
     * store uses 0, fetch 1, delete 2, write 3, read 4 and exchange 5. Reordering the array
     * changes which text each failure reports.
     */
    private static final String[] messages = { "", "", "", "", "", "" };

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(long timeout, LogContext context) throws CodedException, IOWrapperException, FlaggedException,
        StatusException, BaseException {
        // delete only runs startup before failing, with no version check.
        ProtocolStartup.initAll();

        logger.logError(ErrorCode.EC_F2_0AD, messages[2], context);
        throw new BaseException(messages[2]);
    }

    /**
     * {@inheritDoc}
     * 
     * @throws FlaggedException
     */
    @Override
    public byte[] read(long timeout, byte[] data, LogContext context) throws CodedException, IOWrapperException,
        FlaggedException, StatusException, BaseException, WrapperException {
        ProtocolStartup.initAll();
        // The version check follows startup. If it throws, the caller sees that exception instead,
        // and nothing is logged here.
        ProtocolStartup.checkVersion();

        // Each method pairs its error code with its message index, so change both together when
        // editing an operation's failure.
        logger.logError(ErrorCode.EC_F2_0AE, messages[4], context);
        throw new BaseException(messages[4]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void write(long timeout, byte[] data, LogContext context) throws CodedException, IOWrapperException,
        FlaggedException, StatusException, BaseException, WrapperException {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();

        logger.logError(ErrorCode.EC_F2_0AF, messages[3], context);
        throw new BaseException(messages[3]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void store(long timeout, byte[] data, LogContext context) throws CodedException, IOWrapperException,
        FlaggedException, StatusException, BaseException, WrapperException {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();

        logger.logError(ErrorCode.EC_F2_0B0, messages[0], context);
        // store and write follow the same steps, so only their error code and message slot tell
        // their log entries apart.
        throw new BaseException(messages[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] exchange(long timeout, byte[] data, LogContext context) throws CodedException, IOWrapperException,
        FlaggedException, StatusException, BaseException, WrapperException {
        // exchange never returns data despite its signature; the throw below ends every call that
        // gets past the checks.
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();

        logger.logError(ErrorCode.EC_F2_0B1, messages[5], context);
        throw new BaseException(messages[5]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] fetch(long timeout, LogContext context) throws CodedException, IOWrapperException, FlaggedException,
        StatusException, BaseException {
        // fetch, like delete, only runs startup before failing and takes no data buffer.
        ProtocolStartup.initAll();

        logger.logError(ErrorCode.EC_F2_0B2, messages[1], context);
        throw new BaseException(messages[1]);
    }

}
