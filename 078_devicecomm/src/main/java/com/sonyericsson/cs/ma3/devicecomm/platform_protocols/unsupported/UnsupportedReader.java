/*
 * Implements a byte transform that never produces output: each call to transform runs protocol
 * startup, logs one fixed error code with a shared message, and then throws BaseException carrying
 * that same message.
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

/**
 * A {@link ByteTransform} that logs an error and throws on every call.
 */
public class UnsupportedReader implements ByteTransform {

    private static final String message = "".intern();

    private static Logger logger = LoggerFactory.getLogger();

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] transform(byte[] input, long timeout, LogContext context) throws IOWrapperException,
        StatusException, FlaggedException, CodedException, BaseException {
        // Startup runs first, so if it throws, that exception reaches the caller and the error
        // below is never logged.
        ProtocolStartup.initAll();

        // The log entry and the exception use the same message string, so the two texts always
        // match.
        logger.logError(ErrorCode.EC_F2_14D, message, context);
        throw new BaseException(message);
    }
}
