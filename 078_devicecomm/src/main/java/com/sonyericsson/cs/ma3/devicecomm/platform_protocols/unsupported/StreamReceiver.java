/*
 * Declares one method that consumes an InputStream for a record given by recordId within a
 * collection given by collectionId.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOFailureException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;

import java.io.InputStream;

public interface StreamReceiver {

	/**
	 * Within these interfaces, only this method also declares IOFailureException, so callers must
	 * handle it in addition to IOWrapperException.
	 */
	public abstract void receive(InputStream in, long recordId, long collectionId, LogContext logContext) throws IOFailureException, StatusException, CodedException, IOWrapperException, WrapperException, FlaggedException, BaseException;
}
