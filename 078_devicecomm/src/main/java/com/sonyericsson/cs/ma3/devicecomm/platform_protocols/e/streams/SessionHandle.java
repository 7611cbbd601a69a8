/*
 * Contract for exchanging single messages over a session: send writes a Writable with a log
 * context, and receive reads a message of a given id and byte length. receive also declares
 * CodedException, which DefaultSessionHandle's own receive does not declare.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.streams;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

public interface SessionHandle {

	public void send(Writable message, LogContext log)
			throws StatusException, IOWrapperException, FlaggedException;

	public Writable receive(int messageId, long messageLength, LogContext log)
			throws StatusException, IOWrapperException, FlaggedException, CodedException;
}
