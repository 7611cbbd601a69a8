/*
 * Declares the reads a protocol handler must offer about the device, each taking a byte limit and
 * a log context and returning a text, a flag, a count or raw bytes. Every method declares the same
 * five checked exceptions, so callers must catch or declare all five, while an implementation may
 * declare fewer. There are no default methods, so adding a method here breaks each implementing
 * class until it supplies one.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

/** Reads the values that a protocol offers about the device, each within a byte limit. */
public interface ProtocolReader {

    /**
     * maxBytes is passed on every call rather than held by the reader, so each read can use its
     * own limit. This interface sets no rule for a zero or negative limit, so callers should not
     * rely on any particular behaviour for one.
     */
    String readName(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readAddress(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readDescription(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    /**
     * hasFeature and isAvailable return a primitive boolean and cannot return null, so a failed
     * read shows up either as false or as one of the declared exceptions.
     */
    boolean hasFeature(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    boolean isAvailable(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    /**
     * readCount returns an int although the limit is a long, so a count above Integer.MAX_VALUE
     * cannot be returned through this method.
     */
    int readCount(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readLabel(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    /**
     * readBlock is the only method with a second long, index, which sits between maxBytes and the
     * context. Swapping the two arguments still compiles, so call sites must pass them in this
     * order.
     */
    byte[] readBlock(long maxBytes, long index, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    /**
     * readPayload, readBlock and readBytes are the only methods that return byte arrays; every
     * other read returns a String, a boolean, an int or nothing.
     */
    byte[] readPayload(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    /**
     * reset is the only method without a result, so its failure can be reported only through the
     * declared exceptions. Like every read, it still takes a byte limit.
     */
    void reset(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readVersion(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readSerial(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readModel(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readVendor(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readToken(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    /**
     * readSignature, readHash and readToken return String rather than bytes, so whatever they
     * carry comes back as text, in a form this interface does not fix.
     */
    String readSignature(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readHash(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readStatus(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    byte[] readBytes(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readText(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readFormat(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readMode(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readKey(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readPath(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readUrl(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readTag(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readRegion(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readLocale(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readZone(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readCode(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    String readHeader(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;

    /**
     * readFooter keeps the shape shared by every method here except readBlock: maxBytes first, the
     * log context last.
     */
    String readFooter(long maxBytes, LogContext context)
            throws CodedException, BaseException, FlaggedException, IOWrapperException, StatusException;
}
