/*
 * Declares twelve reads that a subclass implements for one device, each taking a timeout and a log
 * context and returning one value, eleven as text and one as raw bytes; no state or call order is
 * defined here. Every exception in the throws lists extends DeviceCommException, so a caller can
 * catch that type alone, or must place any narrower catch before it, since a catch of a subclass
 * after its superclass does not compile.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.base;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.ConnectionException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.DeviceCommException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.DeviceTimeoutException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.InvalidResponseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.api.ProtocolException;

/** Reads the identity values of a device from its properties. */
public abstract class DeviceInfoReader {

    /**
     * The throws list names DeviceCommException next to its own subclasses; the narrower names
     * tell callers which cases to expect, while the base type alone would already cover them.
     */
    public abstract String readDescription(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException,
                    InvalidResponseException;

    public abstract String readVersion(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException,
                    InvalidResponseException;

    public abstract String readModel(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException,
                    InvalidResponseException;

    public abstract String readSerial(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException,
                    InvalidResponseException;

    public abstract String readLabel(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException,
                    InvalidResponseException;

    public abstract String readVendor(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException,
                    InvalidResponseException;

    public abstract String readToken(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException,
                    InvalidResponseException;

    /**
     * This read, readSignature and readBytes leave InvalidResponseException out, yet an override
     * can still throw it, because its superclass DeviceCommException is declared.
     */
    public abstract String readHash(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException;

    public abstract String readSignature(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException;

    public abstract String readStatus(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException,
                    InvalidResponseException;

    public abstract String readText(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException,
                    InvalidResponseException;

    /**
     * The only read returning bytes instead of a String; the timeout and log context are passed as
     * for the text reads.
     */
    public abstract byte[] readBytes(long timeout, LogContext logContext)
            throws ProtocolException, ConnectionException, DeviceTimeoutException, DeviceCommException;
}
