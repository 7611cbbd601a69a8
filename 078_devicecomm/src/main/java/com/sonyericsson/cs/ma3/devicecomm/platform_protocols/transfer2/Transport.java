/*
 * Declares the exchange of messages with a device: sending and receiving whole messages, moving
 * bulk data between a message and a caller's stream, and a prepare step that yields a Versioned
 * result. Every call takes its own timeout and log context rather than sharing one.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.StreamTransferable;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Versioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;

import java.io.InputStream;
import java.io.OutputStream;

public interface Transport {

    /**
     * Declares only StatusException, IOWrapperException and FlaggedException, so callers need not
     * handle the IOFailure, Wrapper or Coded failures the stream calls may raise.
     */
    void send(Writable message, final long timeout, LogContext logContext) throws StatusException, IOWrapperException,
                                                                                  FlaggedException;

    /**
     * The payload for the message is read from data, the caller's InputStream, and the call also
     * declares WrapperException, unlike every other method here.
     */
    void sendStream(StreamTransferable message, InputStream data, final long timeout, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException, IOFailureException, WrapperException, CodedException;

    /**
     * Returns a Writable, the same type send accepts, selected by the int messageType.
     */
    Writable receive(int messageType, final long timeout, LogContext logContext)
            throws StatusException, IOWrapperException,
                   FlaggedException, CodedException;

    /**
     * Returns a StreamTransferable, the type sendStream accepts, with incoming bulk data going to
     * the caller's out.
     */
    StreamTransferable openStream(int messageType, OutputStream out, final long timeout, LogContext logContext)
            throws StatusException, IOWrapperException,
                   FlaggedException, IOFailureException, CodedException;

    /**
     * Takes no message type and returns a Versioned, the type CommandParser.parse produces.
     */
    Versioned prepare(OutputStream out, long timeout, LogContext logContext) throws StatusException,
                                                                                    IOWrapperException,
                                                                                    FlaggedException,
                                                                                    IOFailureException,
                                                                                    CodedException;

}
