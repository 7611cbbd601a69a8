/*
 * Declares a two-method contract for reading and writing byte ranges addressed by a block id, a
 * start position and a length, with a LogContext passed to each call.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;

public interface BlockStore {

    /**
     * The range is given as start and length in longs, but the result is a Java array, so a single
     * call can return at most Integer.MAX_VALUE bytes.
     */
    byte[] readBlock(long id, long start, long length, LogContext context) throws CodedException,
            IOWrapperException, FlaggedException, StatusException, BaseException, WrapperException;

    /**
     * The length travels as its own argument beside dataSource, so nothing in the signature ties
     * it to dataSource.length.
     */
    void writeBlock(long id, long start, final byte[] dataSource, long length, LogContext context)
            throws CodedException, IOWrapperException, FlaggedException, StatusException,
            BaseException, WrapperException;

}
