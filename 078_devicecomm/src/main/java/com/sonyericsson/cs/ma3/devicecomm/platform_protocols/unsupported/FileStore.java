/*
 * Declares file operations addressed by a path string: an existence check, size lookup, removal
 * and upload from a stream, plus a pathless close call. Each path-based method also takes a
 * timestamp and a LogContext.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ModeFlags;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;

import java.io.InputStream;

public interface FileStore {

    /**
     * Close takes no path, and its long argument is named residueTiming. Its throws clause names
     * the same five exception types as exists, remove and size.
     */
    void close(long residueTiming, LogContext context) throws CodedException, IOWrapperException,
            FlaggedException, StatusException, BaseException;

    /**
     * The result is a primitive boolean, so any outcome other than true or false can only be
     * reported by throwing one of the listed exceptions.
     */
    boolean exists(final String path, final long timeStamp, final LogContext context)
            throws IOWrapperException, FlaggedException, StatusException, CodedException,
            BaseException;

    void remove(final String path, final long timeStamp, final LogContext context)
            throws CodedException, IOWrapperException, FlaggedException, StatusException,
            BaseException;

    /**
     * Size comes back as a primitive long. As with exists, a failure has no return value of its
     * own and must surface as an exception.
     */
    long size(final String path, final long timeStamp, final LogContext context)
            throws CodedException, IOWrapperException, FlaggedException, StatusException,
            BaseException;

    /**
     * Within this interface, upload is the only method declaring IOFailureException and
     * WrapperException. It takes ModeFlags and a creationTime besides the stream, and the
     * signature does not say who closes inputStream.
     */
    void upload(final String path, ModeFlags modeFlags, long creationTime,
            final InputStream inputStream, final long timeStamp, final LogContext context)
            throws IOFailureException, IOWrapperException, FlaggedException, CodedException,
            StatusException, BaseException, WrapperException;

}
