/*
 * Implements a file store that rejects every operation. close, exists, remove, size and upload
 * each run protocol startup, log one error with their own error code through the shared logger,
 * and then throw BaseException. Because of this, exists and size never return a value, and callers
 * only ever see an exception. Upload is the only path that also checks the license and version
 * before logging.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.api.startup.ProtocolStartup;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ModeFlags;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;

import java.io.InputStream;

/**
 * A {@link FileStore} whose operations all log an error and throw.
 */
public class UnsupportedStore implements FileStore {
    /**
     * Holds one message per operation, and each method reads a fixed slot for both its log entry
     * and its exception. The array must keep at least five entries, or a call fails with
     * ArrayIndexOutOfBoundsException instead of BaseException.
     */
    private static final String[] messages = { "", "", "", "", "" };

    /**
     * This logger is static and shared by every instance, and each method writes through it just
     * before throwing.
     */
    private static Logger logger = LoggerFactory.getLogger();

    /**
     * {@inheritDoc}
     */
    @Override
    public void close(long timeout, LogContext context) throws CodedException, IOWrapperException, FlaggedException,
        StatusException, BaseException {
        ProtocolStartup.initAll();

        // The error is logged before the throw, so it is recorded even if a caller swallows the
        // exception.
        logger.logError(ErrorCode.EC_F2_0B3, messages[3], context);
        throw new BaseException(messages[3]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean exists(String input, long timeout, LogContext context) throws IOWrapperException, FlaggedException,
        StatusException, CodedException, BaseException {
        ProtocolStartup.initAll();

        // exists never reaches a boolean result: once startup succeeds, the throw below is the
        // only way out.
        logger.logError(ErrorCode.EC_F2_0EB, messages[0], context);
        throw new BaseException(messages[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void remove(String input, long timeout, LogContext context) throws CodedException, IOWrapperException,
        FlaggedException, StatusException, BaseException {
        ProtocolStartup.initAll();

        logger.logError(ErrorCode.EC_F2_0EC, messages[1], context);
        throw new BaseException(messages[1]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long size(String input, long timeout, LogContext context) throws CodedException, IOWrapperException,
        FlaggedException, StatusException, BaseException {
        ProtocolStartup.initAll();

        logger.logError(ErrorCode.EC_F2_0ED, messages[2], context);
        throw new BaseException(messages[2]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void upload(String input, ModeFlags mode, long timeout, InputStream in, long count, LogContext context)
        throws IOFailureException, IOWrapperException, FlaggedException, CodedException, StatusException,
        BaseException, WrapperException {
        // upload alone runs startup, then the license check, then the version check, in that
        // order. If any of them throws, that exception replaces the logged error, and the input
        // stream is never read in either case.
        ProtocolStartup.initAll();
        ProtocolStartup.checkLicense();
        ProtocolStartup.checkVersion();

        logger.logError(ErrorCode.EC_F2_0EE, messages[4], context);
        throw new BaseException(messages[4]);
    }

}
