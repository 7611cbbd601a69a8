/*
 * Declares operations on MemoryBlock records: submitting a region by mode, address, length,
 * offset, size and flags, cancelling, looking up one or all records, and updating one. Every
 * method carries a timestamp and a LogContext.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.dump.MemoryBlock;

import java.util.List;

public interface ItemStore {

    /**
     * Interface fields are implicitly public static final, so both constants are visible to every
     * implementer and caller. They hold the int values 1 and 2, the same type as the mode
     * parameter of submit.
     */
    static final int MODE_FIRST = 1;
    static final int MODE_SECOND = 2;

    /**
     * Submit takes eight parameters, six of them consecutive longs, so swapped arguments still
     * compile. Callers must keep the order address, length, offset, size, timestamp, flags.
     */
    void submit(int mode, long address, long length, long offset, long size, long timestamp, long flags,
            LogContext context)
            throws CodedException, IOWrapperException, FlaggedException, StatusException,
            BaseException, WrapperException;

    void cancel(int param, long timestamp, LogContext context) throws CodedException,
            IOWrapperException, FlaggedException, StatusException, BaseException;

    MemoryBlock find(int param, long id, long address, long timestamp, LogContext context)
            throws CodedException, IOWrapperException, FlaggedException, StatusException,
            BaseException, WrapperException;

    /**
     * The result is a List, and unlike find and update, this method declares no WrapperException.
     */
    List<MemoryBlock> findAll(int param, long timestamp, LogContext context) throws StatusException,
            CodedException, IOWrapperException, FlaggedException, BaseException;

    void update(int param, MemoryBlock chunk, long timestamp, LogContext context)
            throws CodedException, IOWrapperException, FlaggedException, StatusException,
            BaseException, WrapperException;

}
