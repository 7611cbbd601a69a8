/*
 * Declares six byte-level operations that all key on a long queryRef and take a LogContext. Three
 * of them return bytes (fetch, read, exchange) and three return nothing (write, delete, store).
 * Fetch and delete are the two that take no data array, and they are also the two whose throws
 * clauses leave out WrapperException.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;

public interface DataChannel {

    /**
     * Only the reference is sent, with no payload, and the result comes back as a fresh return
     * value.
     */
    byte[] fetch(long queryRef, LogContext context) throws CodedException, IOWrapperException,
            FlaggedException, StatusException, BaseException;

    /**
     * Read and exchange have identical signatures, since both send a data array and get one back.
     * Only the method name tells a caller which of the two is invoked.
     */
    byte[] read(long queryRef, byte[] data, LogContext context) throws CodedException, IOWrapperException,
            FlaggedException, StatusException, BaseException, WrapperException;

    /**
     * Write and store also share one signature and return nothing, so success is shown only by the
     * absence of an exception.
     */
    void write(long queryRef, byte[] data, LogContext context) throws CodedException, IOWrapperException,
            FlaggedException, StatusException, BaseException, WrapperException;

    byte[] exchange(long queryRef, byte[] data, LogContext context) throws CodedException, IOWrapperException,
            FlaggedException, StatusException, BaseException, WrapperException;

    void delete(long queryRef, LogContext context) throws CodedException, IOWrapperException,
            FlaggedException, StatusException, BaseException;

    void store(long queryRef, byte[] data, LogContext context) throws CodedException, IOWrapperException,
            FlaggedException, StatusException, BaseException, WrapperException;

}
